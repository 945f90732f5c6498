package in.pelverex.memory.pojo;

import android.support.annotation.Keep;

import app.drawing.ArcInfo;

/**
 * The centres of two cells tapped one after the other; the arc between them is cached here.
 */
@Keep
public class Position
{
    public float x1;
    public float y1;
    public float x2;
    public float y2;
    public ArcInfo arcInfo;

    public Position(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public ArcInfo getArcInfo() {
        return arcInfo;
    }

    public float getX1() {
        return x1;
    }

    public float getX2() {
        return x2;
    }

    public float getY1() {
        return y1;
    }

    public float getY2() {
        return y2;
    }

    public void setArcInfo(ArcInfo arcInfo) {
        this.arcInfo = arcInfo;
    }
}
