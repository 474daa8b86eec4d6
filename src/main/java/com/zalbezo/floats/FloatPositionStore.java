package com.zalbezo.floats;

import android.content.Context;

import com.zalbezo.tool.SharedPreferencesUtils;

/**
 * Last place of the float ball (x, y and the side it snapped to), kept in the SDK preferences so
 * it survives a restart.
 */
class FloatPositionStore {
    private final Context context;

    FloatPositionStore(Context context) {
        this.context = context;
    }

    float getX() {
        // The cast needs a Float stored under this key. Missing keys give 0.0f, so a first start
        // places the ball at 0, 0.
        return (Float) SharedPreferencesUtils.getParam(this.context, "float_x", 0.0f);
    }

    void setX(float x) {
        SharedPreferencesUtils.setParam(this.context, "float_x", x);
    }

    float getY() {
        return (Float) SharedPreferencesUtils.getParam(this.context, "float_y", 0.0f);
    }

    void setY(float y) {
        SharedPreferencesUtils.setParam(this.context, "float_y", y);
    }

    boolean isRight() {
        // Defaults to false, so the ball starts on the left until it has once snapped right.
        return (Boolean) SharedPreferencesUtils.getParam(this.context, "float_right", false);
    }

    void setRight(boolean right) {
        SharedPreferencesUtils.setParam(this.context, "float_right", right);
    }
}
