/*
 * NumberPicker that, after normal construction, uses reflection to set the platform's private
 * mSelectionDivider field to null on this instance, removing the selection divider drawable. If
 * the field is not found or cannot be set, the stack trace is printed and the picker keeps its
 * divider.
 */
package com.brivovio.homedoor;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

public class ExtendNumberPicker extends NumberPicker {

	/**
	 * @see android.widget.NumberPicker(Context context, AttributeSet attrs)
	 */
	public ExtendNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		Class<?> numberPickerClass = null;
		try {
			numberPickerClass = Class.forName("android.widget.NumberPicker");
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}

		Field selectionDivider = null;
		try {
			selectionDivider = numberPickerClass.getDeclaredField("mSelectionDivider");
		} catch (NoSuchFieldException e) {
			e.printStackTrace(); 
		}

		// Hide the selection divider if the field could be found
		if (selectionDivider != null) {
			try {
				selectionDivider.setAccessible(true); 
				// Passing this changes the field on this picker instance only.
				selectionDivider.set(this, null);             
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
