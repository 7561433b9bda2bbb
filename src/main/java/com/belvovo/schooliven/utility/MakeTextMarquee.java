package com.belvovo.schooliven.utility;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Lets a long toolbar title scroll instead of being cut. The title must be set first, since the
 * toolbar makes its title view then.
 */
public class MakeTextMarquee {

    private static final MakeTextMarquee makeTextMarqueeInstance = new MakeTextMarquee();

    public static MakeTextMarquee getInstance() {
        return makeTextMarqueeInstance;
    }

    private MakeTextMarquee() {
    }

    public void makeTitleMarquee(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView title = (TextView) child;
                title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                title.setMarqueeRepeatLimit(-1);
                title.setSelected(true);
            }
        }
    }
}
