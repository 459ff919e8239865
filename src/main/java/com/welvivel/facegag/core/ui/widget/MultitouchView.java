/*
 * Holds an ordered list of bitmap items and draws them back to front over a black fill. A touch
 * picks the topmost item under the finger and makes it active. One finger drags it, and a second
 * finger pinch-zooms and rotates it. When the finger lifts, the item is deleted if it was dragged
 * past a threshold and released over the drag controller's pager area; the item also records a
 * snapshot that undo can step back through. All of this is driven by the index mActiveItem and the
 * static change flag in CanvasFragment, and a drag controller must be set before a moved gesture
 * ends, since ACTION_UP then calls it unchecked.
 */
package com.welvivel.facegag.core.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welvivel.facegag.core.ui.fragments.CanvasFragment;

import java.util.ArrayList;
import java.util.List;

public class MultitouchView extends View implements View.OnTouchListener {

	public static final String TAG = "MultitouchView";

	/**
	 * Finger position at ACTION_DOWN; every ACTION_MOVE measures its offset from here.
	 */
	float mXposDown;
	float mYposDown;
	/**
	 * Down position minus current position, so it is positive when the finger moved left or up;
	 * the dragged item is placed at its start position minus this offset.
	 */
	float mdXposMove;
	float mdYposMove;
	boolean isMultiTouch;
	/**
	 * True when ACTION_DOWN hit an item; any event with two or more pointers clears it, so
	 * one-finger dragging stays off until the next gesture begins.
	 */
	boolean isTouchItem;
	/**
	 * Set by ACTION_POINTER_DOWN and cleared on ACTION_UP or ACTION_CANCEL; MOVE only zooms while
	 * it is set.
	 */
	boolean isZoom;
	/**
	 * Active item's position captured at the start of a single-finger hit, the base for dragging.
	 */
	float mXstartItem;
	float mYstartItem;
	/**
	 * When true, draw paints every border transparent; onDraw clears it again after a frame drawn
	 * in full mode.
	 */
	public boolean isRemoveBorder = false;

	private int mActivePointerId;
	/**
	 * List order is draw order, and hit testing scans from the end, so the last item is the
	 * topmost; setHighlightCanvas treats index 0 as the canvas.
	 */
	private List<ImageItem> mImages = new ArrayList<ImageItem>();
	private ClickListener mClickListener;
	private CanvasFragment.DragController mDragController;

	/**
	 * Raw position of the latest event, which isTouch tests against the item outline.
	 */
	float touchX, touchY;
	MotionEvent mStartRotate;
	float deltaAngle = 0f;
	/**
	 * -1000 marks the finger angle as not yet captured; the first two-finger MOVE stores it so
	 * rotation is relative to where the fingers started.
	 */
	float startAngle = -1000f;
	/**
	 * Active item's angle at ACTION_DOWN; rotation adds the finger turn to this base.
	 */
	float angleFirst = 0f;
	long timeFirstTouch;
	/**
	 * Index into mImages, starting at 1; each use checks it against the list size, so with fewer
	 * items nothing is active.
	 */
	int mActiveItem = 1;
	/**
	 * Set once a move strays more than 20 px on either axis from the down point; it gates border
	 * removal and drop-to-delete on ACTION_UP.
	 */
	boolean isChanged = false;

	public interface ClickListener {
		public void onClickOnItem(ImageItem pItem);
	}

	public MultitouchView(Context pContext) {
		super(pContext);
		init();
	}

	public MultitouchView(Context pContext, AttributeSet pAttrs, int pDefStyle) {
		super(pContext, pAttrs, pDefStyle);
		init();
	}

	public MultitouchView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
		init();
	}

	private void init() {
		setOnTouchListener(this);
	}

	public void setClickListener(ClickListener pClickListener) {
		mClickListener = pClickListener;
	}

	@Override
	protected void onDraw(Canvas pCanvas) {
		super.onDraw(pCanvas);
		pCanvas.drawColor(Color.BLACK);

		for (ImageItem imageItem : mImages) {
			imageItem.draw(pCanvas);
		}

		// The border-less drawing in full mode therefore lasts a single frame.
		if(CanvasFragment.isFullMode && isRemoveBorder){
			isRemoveBorder = false;
		}
	}

	/**
	 * New items go on top of the stack and mark unsaved changes; no redraw is requested here.
	 */
	public void addImage(ImageItem pImageItem) {
		CanvasFragment.mIsWasChangeAfterSaving = true;
		mImages.add(pImageItem);
	}

	/**
	 * Returns false on ACTION_DOWN when the active item is the canvas, declining the gesture;
	 * every other path returns true.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		touchX = event.getX();
		touchY = event.getY();
		
		mActivePointerId = event.getPointerId(0);
		final int pointerIndex = event.findPointerIndex(mActivePointerId);
		event.getX(pointerIndex);
		event.getY(pointerIndex);

		final int pointerCount = event.getPointerCount();

		// Masking strips the pointer index bits, so ACTION_POINTER_DOWN matches whichever finger
		// was added.
		final int action = MotionEventCompat.getActionMasked(event);
		final int actionIndex = MotionEventCompat.getActionIndex(event);
		final float xn;
		final float yn;

		if (pointerCount > 1) {
			isMultiTouch = true;
			isTouchItem = false;

			// Coordinates of the pointer named by the action index, truncated to whole pixels; for
			// MOVE that index is 0.
			xn = (int) MotionEventCompat.getX(event, actionIndex);
			yn = (int) MotionEventCompat.getY(event, actionIndex);

		} else {
			isMultiTouch = false;
			xn = (int) MotionEventCompat.getX(event, actionIndex);
			yn = (int) MotionEventCompat.getY(event, actionIndex);

		}

		switch (action) {

		case MotionEvent.ACTION_DOWN: {
			timeFirstTouch = System.currentTimeMillis();
			isChanged = false;
			mXposDown = xn;
			mYposDown = yn;
			deltaAngle = 0;

			int countTouch = 0;
			int varId = -1;

			// Only the item selected below stays active, so draw shows at most one yellow border.
			for (ImageItem imageItem : mImages) {
				imageItem.isActive = false;
			}

			// Scans from the top of the stack and stops at the first hit, so countTouch ends as 0
			// or 1.
			for (int i = mImages.size() - 1; i >= 0; i--) {
				if (mImages.get(i).isTouch((int) xn, (int) yn)) {
					countTouch++;
					varId = i;
					break;
				}
			}

			if (countTouch > 0)
				isTouchItem = true;
			else
				isTouchItem = false;

			// On a miss the previous index is kept: if item 2 was active and empty space is
			// tapped, item 2 stays selected, bordered and reported to the listener.
			if (varId != -1)
				mActiveItem = varId;

			if (mActiveItem < mImages.size()){
				mImages.get(mActiveItem).setBorder(true);

                if (mClickListener != null) {
                    mClickListener.onClickOnItem(mImages.get(mActiveItem));
                }
            }

			if (mImages.size() > mActiveItem) {
				mImages.get(mActiveItem).isActive = true;

				// The drag base is only recorded for a fresh single-finger hit.
				if (isTouchItem && !isMultiTouch) {

					mXstartItem = mImages.get(mActiveItem).mX;
					mYstartItem = mImages.get(mActiveItem).mY;
				}
			}

			mStartRotate = event;
			// Resetting the sentinel makes the next two-finger MOVE take a new finger-angle
			// baseline.
			startAngle = -1000;

            // angle of the item before the rotation starts
			if (mImages.size() > mActiveItem)
				angleFirst = mImages.get(mActiveItem).getAngle();

			// Rotation and scaling pivot on the bitmap's unscaled centre, e.g. (100, 50) for a
			// 200x100 bitmap.
			if (mImages.size() > mActiveItem) {
				mImages.get(mActiveItem).mXcenterRotate = mImages
						.get(mActiveItem).mWidth / 2;
				mImages.get(mActiveItem).mYcenterRotate = mImages
						.get(mActiveItem).mHeight / 2;
			}

			if (mImages.size() > mActiveItem && mImages.get(mActiveItem).isCanvas)
				return false;

			invalidate();

			break;
		}

		case MotionEvent.ACTION_UP:

			// A tap that never passed the 20 px threshold neither hides the border nor deletes.
			if (isChanged) {
				if (mImages.size() > mActiveItem)
					mImages.get(mActiveItem).setBorder(false);

				// A drop over the pager deletes the item; the canvas item is never removed by
				// deleteActiveItem.
				if (mDragController.isUnderItemPager(event.getY()))
					deleteActiveItem();
			}

			isChanged = false;

			// falls through to save the state
		case MotionEvent.ACTION_CANCEL: {
			isZoom = false;
			if (mImages.size() > mActiveItem)
				mImages.get(mActiveItem).saveState();
			break;

		}

		case MotionEvent.ACTION_MOVE: {
			// Any move marks the drawing as unsaved, even one below the drag threshold.
			CanvasFragment.mIsWasChangeAfterSaving = true;

			// Example: down at (100,100), now at (130,90), gives an offset of (-30,10); the
			// threshold is passed, and an item that started at (50,60) moves to (80,50).
			mdXposMove = mXposDown - xn;
			mdYposMove = mYposDown - yn;

			if (Math.abs(mdXposMove) > 20 || Math.abs(mdYposMove) > 20)
				isChanged = true;

			// Zooming
			if (isZoom && event.getPointerCount() > 1) {
				// Zoom is additive: currentZoom 1.5 with the finger gap going from 200 to 300
				// gives scale 1.5 and mXScale 1.5+1.5-1 = 2.0; a flipped item keeps mYScale
				// negative.
				float newDist = spacing(event);

				if (mImages.size() > mActiveItem) {
					float scale = newDist / mImages.get(mActiveItem).oldDistZoom;

					mImages.get(mActiveItem).mXScale = mImages.get(mActiveItem).currentZoom
							+ scale - 1;

					if (mImages.get(mActiveItem).flip) {
						mImages.get(mActiveItem).mYScale = -(mImages
								.get(mActiveItem).currentZoom + scale - 1);
					} else {
						mImages.get(mActiveItem).mYScale = mImages.get(
								mActiveItem).currentZoom
								+ scale - 1;
					}
				}
			}

			// Dragging
			if (isTouchItem && !isMultiTouch) {
				if (mImages.size() > mActiveItem) {
					mImages.get(mActiveItem).mX = (int) (mXstartItem - mdXposMove);
					mImages.get(mActiveItem).mY = (int) (mYstartItem - mdYposMove);
				}

				invalidate();
			}
			// Rotation
			else {
				if (isMultiTouch) {
					// Angle of the line between the first two fingers, from -180 to 180 degrees.
					deltaAngle = (rotation(event));

					if (startAngle == -1000)
						startAngle = deltaAngle;

					float angleNew = deltaAngle - startAngle;

					// A flipped item stores its angle negated, so it is un-negated here, turned,
					// and negated back in setAngle below.
					float angleSum = 0;
					if (mImages.size() > mActiveItem
							&& mImages.get(mActiveItem).flip)
						angleSum = -angleFirst;
					else
						angleSum = angleFirst;

					angleSum += angleNew;

					// Whole turns are removed above 360: 725 becomes 725 - 2*360 = 5. Negative
					// sums are left for setAngle.
					if (angleSum > 360) {
						angleSum -= (int) (angleSum / 360) * 360;
					}

					if (mImages.size() > mActiveItem) {
						if (mImages.get(mActiveItem).flip) {
							mImages.get(mActiveItem).setAngle(-angleSum);
						} else {
							mImages.get(mActiveItem).setAngle(angleSum);
						}
					}

					invalidate();
				}
			}

			break;
		}
		case MotionEvent.ACTION_POINTER_DOWN: {
			// MOVE zooms relative to the gap and scale captured here; mXScale is the base for both
			// axes.
			isZoom = true;

			if (event.getPointerCount() > 1 && mImages.size() > mActiveItem) {
				mImages.get(mActiveItem).oldDistZoom = spacing(event);
				mImages.get(mActiveItem).currentZoom = mImages
						.get(mActiveItem).mXScale;
			}
			break;

		}

		}
		return true;
	}

	/**
	 * Maps an action constant to a short label; actions not listed give an empty string.
	 */
	public static String actionToString(int action) {
		String s = "";
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			s = "Down";
			break;
		case MotionEvent.ACTION_UP:
			s = "Up";
			break;
		case MotionEvent.ACTION_CANCEL:
			s = "Cancel";
			break;
		case MotionEvent.ACTION_OUTSIDE:
			s = "Outside";
			break;
		case MotionEvent.ACTION_MOVE:
			s = "Move";
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			s = "Pointer Down";
			break;
		case MotionEvent.ACTION_POINTER_UP:
			s = "Pointer Up";
			break;

		}
		return s;
	}

	/**
	 * Needs at least two pointers. The y axis points down, so pointer 0 directly below pointer 1
	 * gives 90 and directly to its right gives 0.
	 */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		double radians = Math.atan2(delta_y, delta_x);

		Log.d(TAG,
				delta_x + " ## " + delta_y + " ## " + radians + " ## "
						+ Math.toDegrees(radians));

		return (float) Math.toDegrees(radians);
	}

	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	public CanvasFragment.DragController getmDragController() {
		return mDragController;
	}

	public void setmDragController(CanvasFragment.DragController mDragController) {
		this.mDragController = mDragController;
	}

	/**
	 * An inner class, so it reads the view's touchX, touchY and isRemoveBorder and can invalidate
	 * the view from setBorder.
	 */
	public class ImageItem {

		public boolean isCanvas;
		public boolean flip;
		public boolean isActive;
		/**
		 * Pinch baseline: finger gap and x scale at the moment the second finger landed.
		 */
		public float oldDistZoom;
		public float currentZoom;
		/**
		 * Position in view pixels; a snapshot of it is kept by saveState.
		 */
		public int mX, mY;
		Bitmap bitmap;
		int mHeight, mWidth;
		public float mXScale = 1.0f;
		/**
		 * Negative while the item is flipped.
		 */
		public float mYScale = 1.0f;
		/**
		 * Degrees; setAngle lifts a negative value by one turn.
		 */
		private float angle = 0f;
		float firstAngle = 0f;
		boolean isBorder = false;
		public int mXcenterRotate, mYcenterRotate;
		public boolean isGrey;
		private String type;

		/**
		 * Undo snapshots, newest last, at most 10; snapshots carry no bitmap.
		 */
		List<ImageItem> mHistory = new ArrayList<ImageItem>();

		/**
		 * A null bitmap is accepted for snapshots and leaves width and height at 0.
		 */
		public ImageItem(Bitmap pBitmap) {
			bitmap = pBitmap;
			if (bitmap != null) {
				mHeight = bitmap.getHeight();
				mWidth = bitmap.getWidth();
				Log.w("facegag", "Width of item: " + mWidth);
				Log.w("facegag", "Height of item: " + mHeight);
			}
		}

		public void draw(Canvas canvas) {
			// save the current canvas state
			canvas.save();

			// All zeros, so mapPoints yields where the local origin lands, the first corner of the
			// outline.
			float[] pts = new float[10];

			Matrix matrix = new Matrix();
			// The translation is divided by the scale because postScale multiplies it back; with
			// scale s and pivot c, the local origin lands at mX + c(1 - s), e.g. mX - 50 for s = 2
			// and c = 50.
			matrix.setTranslate(mX / mXScale, mY / mYScale);
			matrix.preRotate(angle, mXcenterRotate, mYcenterRotate);
			matrix.postScale(mXScale, mYScale, mXcenterRotate, mYcenterRotate);

			Paint p = new Paint();
			p.setStrokeWidth(4f);
			p.setStrokeCap(Cap.ROUND);
			p.setStrokeJoin(Join.BEVEL);
			p.setStyle(Style.STROKE);

			canvas.drawBitmap(bitmap, matrix, null);

			// border path around the item
			Path path1 = new Path();
			int mXo = 0;
			int mYo = 0;

			path1.moveTo(0, 0);
			path1.lineTo(mXo + mWidth, 0);
			path1.lineTo(mXo + mWidth, mYo + mHeight);
			path1.lineTo(0, mYo + mHeight);
			path1.lineTo(0, 0);
			path1.close();

			Matrix mMatrix = new Matrix();
			mMatrix.setTranslate(mX / mXScale, mY / mYScale);
			mMatrix.preRotate(angle, mXcenterRotate, mYcenterRotate);
			mMatrix.postScale(mXScale, mYScale, mXcenterRotate, mYcenterRotate);

			// transform the path to desired form
			path1.transform(mMatrix);

			mMatrix.mapPoints(pts);

			float ax = pts[0];
			float ay = pts[1];

			// Corners b, c and d are reached by walking from a along width, height and width again
			// at angle, angle+90 and angle+180 degrees.
			float bx = (float) (ax + mWidth * mXScale * Math.cos(Math
					.toRadians(angle)));
			float by = (float) (ay + mWidth * mYScale * Math.sin(Math
					.toRadians(angle)));

			float cx = (float) (bx + mHeight * mXScale * Math.cos(Math
					.toRadians(angle + 90)));
			float cy = (float) (by + mHeight * mYScale * Math.sin(Math
					.toRadians(angle + 90)));

			float dx = (float) (cx + mWidth * mXScale * Math.cos(Math
					.toRadians(angle + 180)));
			float dy = (float) (cy + mWidth * mYScale * Math.sin(Math
					.toRadians(angle + 180)));

			ArrayList<PointF> corners = new ArrayList<PointF>();
			corners.add(new PointF(ax, ay));
			corners.add(new PointF(bx, by));
			corners.add(new PointF(cx, cy));
			corners.add(new PointF(dx, dy));

			IsPointInside(corners, new PointF(touchX, touchY));

			// Yellow marks the active bordered item; grey, drawn 10 px wide, overrides it; border
			// removal or the canvas item overrides both with transparent.
			if (isActive && isBorder) {
				p.setColor(Color.YELLOW);

				if (isGrey) {
					p.setStrokeWidth(10f);
					p.setColor(Color.GRAY);
				}
				
				if(isRemoveBorder || isCanvas)
					p.setColor(Color.TRANSPARENT);

				canvas.drawPath(path1, p);
			} else {
				p.setColor(Color.TRANSPARENT);

				if (isGrey) {
					p.setStrokeWidth(10f);
					p.setColor(Color.GRAY);
				}
				
				if(isRemoveBorder || isCanvas)
					p.setColor(Color.TRANSPARENT);
				
				canvas.drawPath(path1, p);
			}

			// restore the canvas
			canvas.restore();

		}

		/**
		 * One turn is added to a negative value: -30 becomes 330, but -400 only becomes -40.
		 */
		public void setAngle(float angle) {
			if (angle < 0)
				angle = 360 + angle;

			this.angle = angle;
		}

		public float getAngle() {
			return angle;
		}

		public float getFirstAngle() {			
			return firstAngle;
		}

		// Touch Detection
		public boolean isTouch(int pX, int pY) {
			Path path1 = new Path();
			int mXo = 0;
			int mYo = 0;

			path1.moveTo(0, 0);
			path1.lineTo(mXo + mWidth, 0);
			path1.lineTo(mXo + mWidth, mYo + mHeight);
			path1.lineTo(0, mYo + mHeight);
			path1.lineTo(0, 0);
			path1.close();

			Matrix mMatrix = new Matrix();
			mMatrix.setTranslate(mX / mXScale, mY / mYScale);
			mMatrix.preRotate(angle, mXcenterRotate, mYcenterRotate);
			mMatrix.postScale(mXScale, mYScale, mXcenterRotate, mYcenterRotate);

			// transform the path to desired form
			path1.transform(mMatrix);

			float[] pts = new float[10];
			mMatrix.mapPoints(pts);

			float ax = pts[0];
			float ay = pts[1];

			float bx = (float) (ax + mWidth * mXScale * Math.cos(Math
					.toRadians(angle)));
			float by = (float) (ay + mWidth * mYScale * Math.sin(Math
					.toRadians(angle)));

			float cx = (float) (bx + mHeight * mXScale * Math.cos(Math
					.toRadians(angle + 90)));
			float cy = (float) (by + mHeight * mYScale * Math.sin(Math
					.toRadians(angle + 90)));

			float dx = (float) (cx + mWidth * mXScale * Math.cos(Math
					.toRadians(angle + 180)));
			float dy = (float) (cy + mWidth * mYScale * Math.sin(Math
					.toRadians(angle + 180)));

			ArrayList<PointF> corners = new ArrayList<PointF>();
			corners.add(new PointF(ax, ay));
			corners.add(new PointF(bx, by));
			corners.add(new PointF(cx, cy));
			corners.add(new PointF(dx, dy));

			return IsPointInside(corners, new PointF(touchX, touchY));
		}

		/**
		 * Negating the angle, adding 180 and negating the y scale combine into the previous
		 * rotation followed by a left-right flip, e.g. 30 degrees becomes 150; the flag toggles
		 * and a snapshot is saved.
		 */
		public void mirror() {
			angle = -angle;
			angle += 180;

			if (flip) {
				mYScale = -mYScale;
				flip = false;
			} else {
				mYScale = -mYScale;
				flip = true;
			}

			saveState();
		}
        //save last ImageItem state
		public void saveState() {

			// Dropping the oldest entry first keeps the history at 10 snapshots or fewer.
			if (mHistory.size() == 10)
				mHistory.remove(0);

			mHistory.add(getState(this));
		}

        //restore last ImageItem state
		public void previousState() {
			// The newest snapshot is the current state, so undo needs two: [s1,s2,s3] restores s2
			// and leaves [s1,s2]; the first snapshot is never undone.
			if (mHistory.size() - 1 > 0) {
				ImageItem imageItem = mHistory.get(mHistory.size() - 2);
				setState(imageItem);
				mHistory.remove(mHistory.size() - 1);
			}
		}

		/**
		 * Copies geometry and flags only; the bitmap, border, type and history stay as they are.
		 */
		private void setState(ImageItem pImageItem) {
			isCanvas = pImageItem.isCanvas;
			flip = pImageItem.flip;
			isActive = pImageItem.isActive;
			oldDistZoom = pImageItem.oldDistZoom;
			currentZoom = pImageItem.currentZoom;
			mX = pImageItem.mX;
			mY = pImageItem.mY;
			mHeight = pImageItem.mHeight;
			mWidth = pImageItem.mWidth;
			mXScale = pImageItem.mXScale;
			mYScale = pImageItem.mYScale;
			mXcenterRotate = pImageItem.mXcenterRotate;
			mYcenterRotate = pImageItem.mYcenterRotate;
			isGrey = pImageItem.isGrey;
			angle = pImageItem.angle;
			firstAngle = pImageItem.firstAngle;
		}

		/**
		 * Builds a bitmap-less copy holding the same fields that setState restores.
		 */
		private ImageItem getState(ImageItem pImageItem) {
			ImageItem im = new ImageItem(null);

			im.isCanvas = pImageItem.isCanvas;
			im.flip = pImageItem.flip;
			im.isActive = pImageItem.isActive;
			im.oldDistZoom = pImageItem.oldDistZoom;
			im.currentZoom = pImageItem.currentZoom;
			im.mX = pImageItem.mX;
			im.mY = pImageItem.mY;
			im.mHeight = pImageItem.mHeight;
			im.mWidth = pImageItem.mWidth;
			im.mXScale = pImageItem.mXScale;
			im.mYScale = pImageItem.mYScale;
			im.mXcenterRotate = pImageItem.mXcenterRotate;
			im.mYcenterRotate = pImageItem.mYcenterRotate;
			im.isGrey = pImageItem.isGrey;
			im.angle = pImageItem.angle;
			im.firstAngle = pImageItem.firstAngle;
			return im;
		}

		/**
		 * Redraws the whole view so the border change shows.
		 */
		public void setBorder(boolean isBorder) {
			this.isBorder = isBorder;
			invalidate();
		}

		public String getType() {
			return type;
		}

		public void setType(final String type) {
			this.type = type;
		}
	}

	// Removes the active item unless it is the canvas
	public boolean deleteActiveItem() {
		// After a removal the index points at the next item up, or past the end: with 3 items and
		// index 1 removed, index 1 is now the former item 2.
		boolean isDeleted = false;

		if (mImages.size() > mActiveItem) {
			if (!mImages.get(mActiveItem).isCanvas) {
				mImages.remove(mActiveItem);
				invalidate();
				CanvasFragment.mIsWasChangeAfterSaving = true;
				isDeleted = true;
			}
		}
		return isDeleted;
	}

	public void mirrorActiveItem() {
		if (mImages.size() > mActiveItem) {
			mImages.get(mActiveItem).mirror();
			invalidate();
		}
	}

	public void undoActiveItem() {
		if (mImages.size() > mActiveItem) {
			mImages.get(mActiveItem).previousState();
			invalidate();
		}
	}

	/**
	 * Counts polygon edges that cross the horizontal line through the point, with a cross product
	 * picking which crossings count; an odd count means inside. For the square
	 * (0,0),(10,0),(10,10),(0,10), point (5,5) gets 1 crossing and is inside, while (15,5) gets 2
	 * and is outside. Fewer than two vertices give false.
	 */
	public boolean IsPointInside(ArrayList<PointF> polygon, PointF point) {

		if (polygon.size() > 1) {
			int intersections_num = 0;
			boolean prev_under, currUnder;

			int prev = polygon.size() - 1;
			prev_under = (polygon.get(prev).y < point.y);

			for (int i = 0; i < polygon.size(); i++) {// i-th vertex
				currUnder = (polygon.get(i).y < point.y);
				PointF prevRel = new PointF(polygon.get(prev).x - point.x,
						polygon.get(prev).y - point.y);

				PointF curRel = new PointF(polygon.get(i).x - point.x,
						polygon.get(i).y - point.y);

				float sign = (prevRel.x) * (curRel.y - prevRel.y) - (prevRel.y)
						* (curRel.x - prevRel.x);

				if (currUnder && !prev_under && sign > 0)// started below, went
															// above
					intersections_num++;

				if (!currUnder && prev_under && sign < 0)// started above, went
															// below
					intersections_num++;

				prev = i;
				prev_under = currUnder;
			}

			return (intersections_num & 1) != 0;
		} else
			return false;
	}

	// Marks the canvas item with a grey border
	public void setHighlightCanvas(boolean pHighlight) {
		// Sets the grey flag on index 0 without redrawing.
		if (mImages.size() > 0)
			mImages.get(0).isGrey = pHighlight;
	}

	public List<ImageItem> getImageItemList() {
		// Returns the live list, not a copy, so callers' changes affect what is drawn.
		return mImages;
	}

	public void release() {
		Log.d("release","release start " + mImages.size());

		// Recycles and drops each bitmap but leaves the items in the list.
		for (int i = 0; i < mImages.size(); i++) {
			ImageItem ii = mImages.get(i);

			if (ii.bitmap != null) {
				Log.d("release","release i" + i);
				ii.bitmap.recycle();
				ii.bitmap = null;
			}

		}
	}
}
