// Stand-in for SegmentedButtonGroup (addisonelliott, not served here): a row of SegmentedButtons with one
// selected; a tap selects its button and tells the listener.
package com.addisonelliott.segmentedbutton;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SegmentedButtonGroup extends LinearLayout {
    public interface OnPositionChangedListener {
        void onPositionChanged(int position);
    }

    private static final int SELECTED = Color.parseColor("#1B5E20");
    private final List<SegmentedButton> buttons = new ArrayList<>();
    private OnPositionChangedListener listener;
    private int position;

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof SegmentedButton) {
            SegmentedButton button = (SegmentedButton) child;
            buttons.add(button);
            button.setOnClickListener(v -> setPosition(buttons.indexOf(button), true));
            paint();
        }
    }

    public SegmentedButton getButton(int index) { return buttons.get(index); }

    public int getPosition() { return position; }

    /**
     * The animate flag is ignored in this stub, unlike the library, where true animates the
     * selection sliding to the new button.
     */
    public void setPosition(int position, boolean animate) {
        this.position = position;
        paint();
        if (listener != null) listener.onPositionChanged(position);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) { this.listener = listener; }

    private void paint() {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setBackgroundColor(i == position ? SELECTED : Color.WHITE);
            buttons.get(i).setTextColor(i == position ? Color.WHITE : SELECTED);
        }
    }
}
