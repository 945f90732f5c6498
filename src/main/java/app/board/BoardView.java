/*
 * Draws one dashed half circle for each Position recorded on the current game. Each arc's geometry
 * is worked out once and cached on its Position as an ArcInfo, so later redraws only issue drawArc
 * calls. The GameState passed in supplies both the game and the stroke width. Nothing is drawn
 * while the game is null or any of its stored oval coordinates is zero.
 */
package app.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import app.drawing.ArcInfo;
import in.pelverex.memory.pojo.Game;
import in.pelverex.memory.pojo.Position;

public class BoardView extends View {
	
	/**
	 * Read on every draw, so a game set on this state later is picked up without rebuilding the
	 * view.
	 */
	public GameState state = null;
	public Paint strokePaint;
	
	public BoardView(Context context,GameState state) {
		super(context);
		this.state = state;
		
		strokePaint = new Paint();
		
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(state.getStrokeWidth());
		strokePaint.setARGB(130,227,102, 60);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));	
		
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		if(state.getGame() != null){
			Game game = state.getGame();
			// A zero on any side counts as "no oval yet", so an oval touching the x or y origin is
			// skipped as well.
			if(game.ovalX1!=0 && game.ovalY1 !=0 && game.ovalX2!=0 && game.ovalY2!=0){
				
				for(Position pos:game.getPositionList()){
					
					// The same zero rule applies per position; such positions get no cached
					// ArcInfo.
					if(pos.getX1()!=0 && pos.getY1() !=0 && pos.getX2()!=0 && pos.getY2()!=0){
					
					ArcInfo info = pos.getArcInfo();
					// The cache is never invalidated, so changing a Position's coordinates after
					// its first draw keeps the old arc.
					if(info == null){
						
						float width = pos.getX2()-pos.getX1();
						float height = pos.getY2()-pos.getY1();
						float ovalCX = pos.getX1()+(width/2);
						float ovalCY = pos.getY1()+(height/2);
						info = new ArcInfo();
						// radius is half the distance between the two points
						info.radius = (float) (Math.sqrt((double) height*height + (double) width*width)/2);
						RectF rectf = new RectF(ovalCX-info.radius, ovalCY-info.radius, ovalCX+info.radius, ovalCY+info.radius);
						info.bounds = new RectF();
						info.bounds.set(rectf);
						// The arc starts at the angle from the centre toward the second point, in
						// degrees, measured the way Canvas.drawArc measures them.
						info.startAngle = (float) Math.toDegrees(Math.atan2((pos.getY2()-ovalCY), pos.getX2()-ovalCX));		
						
						// 1260/22 is about 57.3, close to degrees per radian, so a dash's length
						// along the circle is roughly one stroke width. For example, radius 100
						// and stroke 6 give about 3.44 degrees per dash.
						info.sweepStep = (1260f/(info.radius*22))*state.getStrokeWidth();
						
						// 179 rather than 180 degrees, so the last dash cannot run past the
						// opposite end.
						info.endAngle = info.startAngle+179;
						
						pos.setArcInfo(info);
					}
					
					// dashed half circle: draw a segment, skip a segment
					for(float i=info.startAngle; i < info.endAngle; i+= info.sweepStep*2){
						canvas.drawArc(info.bounds, i, info.sweepStep, false, strokePaint);
					}
					}
				}
				
			}
		}
		super.onDraw(canvas);
		
	}

}
