/*
 * List adapter that draws each row from R.layout.list_view. A row shows its item name in a bold
 * font, a fixed description in a regular font, and one icon chosen by whether the lock is enabled.
 */
package com.brivovio.homedoor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovio.homedoor.helper.AppSP;

@SuppressLint({ "ViewHolder", "InflateParams" })

public class CustomlistAdapter extends ArrayAdapter<String> {
    private final Activity context;
    String[] item_name;
    int[] imgid;
    AppSP sp;
    boolean isEnabled;

    // imgid needs at least two entries: index 0 is the disabled icon and index 1 the enabled one.
    // isEnabled stays fixed for the adapter's life.
    public CustomlistAdapter(Activity context, String[] item_name, int[] imgid,boolean isEnabled) {
        super(context, R.layout.list_view, item_name);
        this.context = context;
        this.item_name = item_name;
        this.imgid = imgid;
        this.isEnabled =isEnabled;
        sp = AppSP.getInstance(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // A new row is inflated on each call; the view passed in for reuse is not used.
        View rowView = context.getLayoutInflater().inflate(
                R.layout.list_view, null, true);
        ImageView imgicon = (ImageView) rowView.findViewById(R.id.img_icon);

        TextView nameText = (TextView) rowView.findViewById(R.id.Itemname);
        TextView des = (TextView) rowView.findViewById(R.id.description);

        Typeface tf = Typeface.createFromAsset(context.getAssets(), "OpenSansBold.ttf");
        Typeface tf1 = Typeface.createFromAsset(context.getAssets(), "OpenSansRegular.ttf");

        // The ENABLE value is only logged; the icon depends on isEnabled alone.
        Log.i("CustomlistAdapter","enable:"+sp.readString(AppSP.ENABLE));

        if(!isEnabled) {
            imgicon.setImageResource(imgid[0]);
        }else{
            imgicon.setImageResource(imgid[1]);
        }

        // Every row gets the same description; only the name changes with position.
        des.setText("Tap on the toggle button to\nEnable or Disable the Screen Lock");
        des.setTypeface(tf1);
        nameText.setText(item_name[position]);
        nameText.setTypeface(tf);
        return rowView;

    }


}
