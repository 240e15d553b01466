package com.selbeno.sieteymedia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Action button of the game table: a shown button is enabled and a hidden one disabled.
 */
public class MButton extends Button {

   public MButton(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   @Override
   public void setVisibility(int visibility) {
      super.setVisibility(visibility);
      setEnabled(visibility == VISIBLE);
   }
}
