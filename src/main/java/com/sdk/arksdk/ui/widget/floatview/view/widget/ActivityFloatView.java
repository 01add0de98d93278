/*
 * Adds dragging, edge snapping and drag callbacks to a window view shown on the top activity. When
 * draggable, setContentView wraps the content in an inner FrameLayout that takes over touches once
 * the finger moves more than minMoveDistance pixels. It then moves the window by the offset
 * recorded on ACTION_DOWN and reports start, move, drop and cancel through one reused DragEvent.
 * On release, and after each show, the container animates the window's x toward the side its
 * position falls on, then, when draggable, plays a brief horizontal squeeze and recovery sized by
 * the travel distance. Position is also kept as fractions of screen size, recomputed after showing
 * and after each position update.
 */
package com.sdk.arksdk.ui.widget.floatview.view.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.sdk.arksdk.ui.widget.floatview.util.base.Check;
import com.sdk.arksdk.ui.widget.floatview.util.ui.SimpleEndListener;
import com.sdk.arksdk.ui.widget.floatview.util.ui.ViewHelper;

public abstract class ActivityFloatView extends ActivityWindowView {

	// 左右回弹动画
	private Animation scaleSmallAnimation;
	private Animation scaleRecoverAnimation;

	private boolean draggable = true;
	private boolean enablePullOver = true;
	private OnDragListener dragCallback;
	/**
	 * Set as 2 × |travel| / screen width: on a 1080 px screen a 270 px snap gives 0.5, so the
	 * squeeze narrows the content to 0.85 of its width.
	 */
	private float scaleAmount = 0;

	/**
	 * Non-null only while draggable content is wrapped; it holds the touch logic and the animated
	 * content.
	 */
	private FloatContainer rootContainer;
	private float xProportion;
	private float yProportion;
	/**
	 * Read again in currentSide, so after a rotation the left/right split uses the new screen width.
	 */
	private int middleX = ScreenUtils.getScreenWidth() / 2;

	/**
	 * One object per gesture, mutated in place for each callback, so a listener that keeps it sees
	 * later values.
	 */
	private DragEvent currentEvent;

	public ActivityFloatView(boolean draggable) {
		super();
		// Must be set before setContentView, which reads it to decide whether to wrap; calling
		// setDraggable later does not rewrap existing content.
		this.draggable = draggable;
	}

	/**
	 * 设置浮球内容视图
	 */
	@Override
	public void setContentView(View contentView) {
		if (contentView == null) {
			if (rootContainer != null) {
				rootContainer.removeAllViews();
				rootContainer = null;
			}
			super.setContentView(null);
		} else if (draggable) {
			// A clickable child consumes ACTION_DOWN, so the rest of the gesture passes through
			// the container's onInterceptTouchEvent; otherwise the gesture would end after DOWN.
			if (!contentView.isClickable()) {
				contentView.setClickable(true);
			}
			rootContainer = new FloatContainer(contentView.getContext());

			FrameLayout.LayoutParams p = ViewHelper.frameParamsWrapContent();
			rootContainer.addView(contentView, p);
			rootContainer.contentView = contentView;
			super.setContentView(rootContainer);
		} else {
			if (rootContainer != null) {
				rootContainer.removeAllViews();
				rootContainer = null;
			}
			super.setContentView(contentView);
		}
	}

	/**
	 * 浮球在显示后调用
	 */
	@Override
	protected void onShown() {
		super.onShown();
		if (rootContainer != null)
			rootContainer.moveToEdge();
	}

	@Override
	public boolean showOnTopActivity(WindowManager.LayoutParams params) {
		boolean isShowSuccess = super.showOnTopActivity(params);
		if (isShowSuccess) {
			reCalcPositionRatio();  //自动计算位置比率
		}
		return isShowSuccess;
	}

	/**
	 * Raw-pixel threshold on either axis before a touch counts as a drag; subclasses may override
	 * it.
	 */
	protected int minMoveDistance() {
		return 10;
	}

	public void setOnDragListener(OnDragListener callback) {
		dragCallback = callback;
	}

	public float getPositionXRatio() {
		return xProportion;
	}

	public float getPositionYRatio() {
		return yProportion;
	}

	protected void reCalcPositionRatio() {
		int height = ScreenUtils.getScreenHeight();
		int width = ScreenUtils.getScreenWidth();
		Point absolutePosition = getAbsolutePos();
		// Assigning to a float before dividing avoids integer division: x = 540 on a 1080 px
		// screen gives 0.5 instead of 0.
		xProportion = absolutePosition.x;
		xProportion /= width;
		yProportion = absolutePosition.y;
		yProportion /= height;
	}

	protected void enablePullOver(boolean enable) {
		this.enablePullOver = enable;
	}

	protected void setDraggable(boolean draggable) {
		this.draggable = draggable;
	}

	protected boolean isPullOverEnable() {
		return enablePullOver;
	}

	protected boolean canUpdatePosition() {
		return draggable;
	}

	@Override
	protected void onUpdatePos(int absoluteX, int absoluteY, int gravity) {
		reCalcPositionRatio();
	}

	protected void onPullOver() {
	}

	protected int currentSide() {
		Point p = getAbsolutePos();
		// Re-read on each call so a rotation is honoured; a point exactly on the middle counts as
		// RIGHT (x = 540 on 1080 px gives RIGHT, 539 gives LEFT).
		middleX = ScreenUtils.getScreenWidth() / 2;
		if (p.x < middleX) {
			return Gravity.LEFT;
		} else {
			return Gravity.RIGHT;
		}
	}

	private class FloatContainer extends FrameLayout {

		private View contentView;
		private float startX; //该坐标仅仅是真实坐标的一个默认基准值
		private float startY; //该坐标仅仅是真实坐标的一个默认基准值
		private float startRelativeX;
		private float startRelativeY;

		private float currentX; //该坐标仅仅是真实坐标的一个默认基准值
		private float currentY; //该坐标仅仅是真实坐标的一个默认基准值
		/**
		 * True until dragStart has fired for the current gesture, so the start callback is sent
		 * once.
		 */
		private boolean actionNoneDrag;
		private boolean isDuringAction;
		/**
		 * Once true it stays true for the rest of the gesture; only DOWN and CANCEL reset it.
		 */
		private boolean intercepted;

		public FloatContainer(Context context) {
			super(context);
		}

		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent event) {
			int action = event.getAction();
			// Raw screen coordinates are used because the window itself moves under the finger,
			// making view-local coordinates unstable.
			currentX = event.getRawX();
			currentY = event.getRawY();
			switch (action) {
				case MotionEvent.ACTION_DOWN:

					intercepted = false;
					actionNoneDrag = true;
					isDuringAction = false;
					startX = currentX;
					startY = currentY;
					recordStartPosition(event);
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					if (!intercepted) {
						// The threshold is tested only until it first passes.
						intercepted = isMove();
					}
					if (intercepted && actionNoneDrag) {
						dragStart(currentX, currentY);
						actionNoneDrag = false;
						isDuringAction = true;
					}
					break;
				case MotionEvent.ACTION_CANCEL:
					if (isDuringAction) {
						dragCancel(currentX, currentY);
					}
					intercepted = false;
					actionNoneDrag = false;
					isDuringAction = false;
					break;
			}
			// Once this returns true the child receives ACTION_CANCEL and the remaining events go
			// to this container's onTouchEvent.
			return intercepted | super.onInterceptTouchEvent(event);
		}

		private boolean isMove() {
			boolean ret = (Math.abs(currentX - startX) > minMoveDistance()) || (Math.abs(currentY - startY) > minMoveDistance());
			// Refused while not draggable, so setDraggable(false) blocks new drags even on a
			// wrapped container.
			return ret && canUpdatePosition();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (!isDuringAction) {
				// Before a drag starts, touches get the normal FrameLayout handling.
				return super.onTouchEvent(event);
			}
			currentX = event.getRawX();
			currentY = event.getRawY();
			switch (event.getAction()) {
				case MotionEvent.ACTION_CANCEL:
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					moveToPosition(event);
					dragMoving(currentX, currentY);
					break;
				case MotionEvent.ACTION_UP:
					moveToPosition(event);
					dragDrop(currentX, currentY);
					moveToEdge();
					break;
			}
			// Every event is consumed while dragging.
			return true;
		}

		private void recordStartPosition(MotionEvent event) {
			float rawX = event.getRawX();
			float rawY = event.getRawY();
			Point p = getAbsolutePos();
			// Finger offset inside the window: a window at (100, 200) touched at (130, 240) stores
			// (30, 40), so a later touch at (500, 600) places the window at (470, 560).
			startRelativeX = rawX - p.x;
			startRelativeY = rawY - p.y;
		}

		private void moveToPosition(MotionEvent event) {
			float x = event.getRawX();
			float y = event.getRawY();

			x = x - startRelativeX;
			y = y - startRelativeY;
			// The screen point is converted to the window's own coordinate frame before setting
			// it.
			Point pos = getPosInWindow(new Point((int) x, (int) y));
			setPos(pos.x, pos.y);
		}

		/**
		 * finalX is in the frame set by the window's gravity. With LEFT gravity, a 1080 px screen
		 * and a 120 px container, the right side gives 960 and the left side gives 0. With RIGHT
		 * gravity, 0 means flush right.
		 */
		private void moveToEdge() {
			if (!enablePullOver) {
				return;
			}

			int leftMargin = getPosX();
			int gravity = getGravity();

			int finalX;

			int screenWidth = ScreenUtils.getScreenWidth();

			int side = currentSide();
			if (side == Gravity.RIGHT) {
				if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
					finalX = 0;
				} else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
					finalX = screenWidth - getWidth();
				} else {
					finalX = (screenWidth - getWidth()) / 2;
				}
			} else {
				if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
					finalX = screenWidth - getWidth();
				} else if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
					finalX = 0;
				} else {
					finalX = -(screenWidth - getWidth()) / 2;
				}

			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Animates x from the current position over 250 ms with acceleration; each frame
				// keeps the current y.
				ValueAnimator valueAnimator = ValueAnimator.ofInt(leftMargin, finalX); // set views left & right's margin
				valueAnimator.setDuration(250);
				valueAnimator.setInterpolator(new AccelerateInterpolator());
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						int val = (Integer) animation.getAnimatedValue();
						setPos(val, getPosY());
					}
				});
				if (draggable) {
					// getPosX still equals the start position here, since the animator has not yet
					// run.
					scaleAmount = 2.0f * Math.abs(((float) getPosX() - finalX)) / ScreenUtils.getScreenWidth();

					valueAnimator.addListener(new Animator.AnimatorListener() {
						@Override
						public void onAnimationStart(Animator animation) {
						}

						@Override
						public void onAnimationEnd(Animator animation) {
							// The hook runs only after the slide ends, once x has reached finalX.
							onPullOver();

							// scaleSmall must run before startAnimation because it creates
							// scaleSmallAnimation; on the first drop that field is otherwise still
							// null.
							FloatContainer.this.scaleSmall();

							rootContainer.contentView.startAnimation(scaleSmallAnimation);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}
					});
				} else {
					scaleAmount = 0;
				}
				valueAnimator.start();
			} else {
				// Without property animation the window jumps to the edge, and the squeeze runs at
				// once.
				setPos(finalX, getPosY());
				onPullOver();

				FloatContainer.this.scaleSmall();

				rootContainer.contentView.startAnimation(scaleSmallAnimation);
			}

		}

		private void scaleSmall() {
			Check.d(draggable, "只有Dragable属性为true才能启动这个动画");
			// Scales only the width. The pivot is the content's right edge on the left side and 0
			// on the right, so the side facing the screen centre stays fixed and the edge-facing
			// side compresses.
			scaleSmallAnimation = new ScaleAnimation(1.0f, 1.0f - 0.3f * scaleAmount, 1.0f, 1.0f, currentSide() == Gravity.LEFT ? rootContainer.contentView.getWidth() : 0f, 0f);
			scaleSmallAnimation.setDuration(50);
			scaleSmallAnimation.setAnimationListener(new SimpleEndListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Chains the recovery step: scaleRecover builds scaleRecoverAnimation before it
					// is started, so the 50 ms squeeze is followed by a 50 ms return.
					FloatContainer.this.scaleRecover();

					rootContainer.contentView.startAnimation(scaleRecoverAnimation);
				}
			});
		}

		private void scaleRecover() {
			Check.d(draggable, "只有Dragable属性为true才能启动这个动画");
			// Mirrors scaleSmall, starting from the same squeezed factor back to 1.0 around the
			// same pivot.
			scaleRecoverAnimation = new ScaleAnimation(1.0f - 0.3f * scaleAmount, 1.0f, 1.0f, 1.0f, currentSide() == Gravity.LEFT ? rootContainer.contentView.getWidth() : 0f, 0f);
			scaleRecoverAnimation.setDuration(50);

		}

	}

	/**
	 * Start and position are the touch point at which the threshold was crossed, not the
	 * ACTION_DOWN point.
	 */
	private void dragStart(float x, float y) {
		currentEvent = new DragEvent();
		currentEvent.startX = x;
		currentEvent.startY = y;
		currentEvent.posX = x;
		currentEvent.posY = y;
		currentEvent.currentAction = DragEvent.Action.DRAG_START;
		listenerCallback(currentEvent);
	}

	private void dragMoving(float x, float y) {
		// Mutates the gesture's existing event, so it depends on dragStart having created it.
		currentEvent.posX = x;
		currentEvent.posY = y;
		currentEvent.currentAction = DragEvent.Action.DRAG_MOVE;
		listenerCallback(currentEvent);
	}

	private void dragDrop(float x, float y) {
		currentEvent.posX = x;
		currentEvent.posY = y;
		currentEvent.currentAction = DragEvent.Action.DRAG_DROP;
		listenerCallback(currentEvent);
	}

	private void dragCancel(float x, float y) {
		currentEvent.posX = x;
		currentEvent.posY = y;
		currentEvent.currentAction = DragEvent.Action.DRAG_CANCEL;
		listenerCallback(currentEvent);
	}

	private void listenerCallback(DragEvent event) {
		// Events are dropped silently when no listener is set.
		if (dragCallback != null) {
			dragCallback.onDrag(getContentView(), event);
		}
	}

	public interface OnDragListener {

		void onDrag(View target, DragEvent event);
	}

	/**
	 * Written only by the enclosing class; listeners read it through the getters.
	 */
	public static class DragEvent {
		private float startX;
		private float startY;
		private float posX;
		private float posY;
		private Action currentAction;

		public float getStartX() {
			return startX;
		}

		public float getStartY() {
			return startY;
		}

		public float getPosX() {
			return posX;
		}

		public float getPosY() {
			return posY;
		}

		public Action getAction() {
			return currentAction;
		}

		public enum Action {
			DRAG_START, DRAG_MOVE, DRAG_DROP, DRAG_CANCEL,
		}
	}

}
