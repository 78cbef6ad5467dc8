/*
 * Supplies a fixed list of ImageViews to an adapter view and returns the stored views instead of
 * recycling convertView. While the activity's extraFlag is set, it dims every item after the
 * first.
 */
package com.beltanix.dice;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

class DiceImageAdapter extends BaseAdapter {
  final DiceMainActivity activity;

  /**
   * Raw list of ImageView objects: getView casts each element, so any other element type throws
   * ClassCastException.
   */
  final List items;

  Context context;

  public DiceImageAdapter(DiceMainActivity mainActivity, Context context, List imageViews) {
    activity = mainActivity;
    items = imageViews;
    this.context = context;
  }

  public int getCount() {
    return items.size();
  }

  public Object getItem(int position) {
    // Returns the position itself, not the view, so an item and its id are both its index.
    return position;
  }

  public long getItemId(int position) {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    ImageView imageView = (ImageView) items.get(position);
    if (activity.extraFlag) {
      if (position > 0) {
        imageView.clearColorFilter();
        imageView.setColorFilter(new PorterDuffColorFilter(Color.argb(128, 255, 255, 255), PorterDuff.Mode.SRC_OVER));
      }
    }
    return imageView;
  }
}
