/*
 * Builds a map callout that shows an overlay item's title and snippet with a close button. The
 * constructor inflates the balloon layout into an inner LinearLayout, wires the close image to
 * hide that inner layout and adds it to this frame. setData fills the text views and makes the
 * inner layout visible again, so a closed balloon reappears on the next item.
 */
package com.talrolin.PMLibs.External;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.maps.OverlayItem;
import com.talrolin.PMLibs.R;

public class BalloonOverlayView extends FrameLayout {
	 
    private LinearLayout layout;
    private TextView title;
    private TextView snippet;
 
    public BalloonOverlayView(Context context, int balloonBottomOffset) {
            super(context);
            
      LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // The bottom padding lifts the content by balloonBottomOffset pixels, with 10 on each side.
      setPadding(10, 0, 10, balloonBottomOffset);
      layout = new LinearLayout(context);
      layout.setVisibility(VISIBLE);
     
      	
      	 // With a root given, inflate attaches the layout to it and returns the root, so v is
      	 // layout itself.
      	 View v = inflater.inflate(R.layout.balloon_overlay, layout);
     
              title = (TextView) v.findViewById(R.id.balloon_item_title);
              snippet = (TextView) v.findViewById(R.id.balloon_item_snippet);
              ImageView close = (ImageView) v.findViewById(R.id.close_img_button);
              close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Only the inner layout is hidden; this frame stays attached to its parent.
					layout.setVisibility(GONE);
					
				}
			});
              
       
       
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
      params.gravity = Gravity.NO_GRAVITY;
      addView(layout, params);
 
    }
 
    public void setData(OverlayItem item) {
            layout.setVisibility(VISIBLE);
            // A null title or snippet hides its view, so the view takes no space.
            if (item.getTitle() != null) {
                    title.setVisibility(VISIBLE);
                    title.setText(item.getTitle());
            } else {
                    title.setVisibility(GONE);
            }
            if (item.getSnippet() != null) {
                    snippet.setVisibility(VISIBLE);
                    snippet.setText(item.getSnippet());
            } else {
                    snippet.setVisibility(GONE);
            }
    }
}
