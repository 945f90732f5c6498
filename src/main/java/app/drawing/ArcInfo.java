package app.drawing;

import android.graphics.RectF;
import android.support.annotation.Keep;

/**
 * The dashed half circle that BoardView draws between two tapped cells, computed once per
 * position.
 */
@Keep
public class ArcInfo
{
    public RectF bounds;
    public float radius;
    public float startAngle;
    public float endAngle;
    public float sweepStep;
}
