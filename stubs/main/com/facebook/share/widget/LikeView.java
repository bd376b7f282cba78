/*
 * Stand-in for Facebook's like button, a service that can't be had here: a plain view that shows
 * the word Like, keeps the object id and takes the alignment and colour that the game sets.
 */
package com.facebook.share.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class LikeView extends TextView {
    public enum ObjectType { PAGE }

    public enum AuxiliaryViewPosition { BOTTOM }

    public enum HorizontalAlignment { CENTER }

    private String objectId;

    public LikeView(Context context) {
        super(context);
        setText("Like");
    }

    public void setObjectIdAndType(String objectId, ObjectType objectType) {
        this.objectId = objectId;
    }

    /**
     * Ignored here; Facebook's moves the count or social sentence box.
     */
    public void setAuxiliaryViewPosition(AuxiliaryViewPosition position) {
    }

    public void setHorizontalAlignment(HorizontalAlignment alignment) {
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setForegroundColor(int color) {
        setTextColor(color);
    }
}
