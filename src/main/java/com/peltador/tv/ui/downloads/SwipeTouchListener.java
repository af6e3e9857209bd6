/*
 * Lets one RecyclerView row at a time be slid left to reveal a background view behind its
 * foreground view. Both touch callbacks feed handleTouch. A down event picks the row under the
 * finger, move events drag the foreground, and an up event decides from distance or fling speed
 * whether the row settles open or closed. A cancel event snaps the row back. Open state (isOpen,
 * openedView, openPosition) survives between gestures, while per-gesture fields are cleared by
 * resetGesture. setSwipeViews must supply the ids and listener before touches arrive.
 */
package com.peltador.tv.ui.downloads;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
   public static final SwipeTouchListener.Companion Companion = new SwipeTouchListener.Companion(null);
   /**
    * Raw screen coordinates of the down event; move and up events measure their travel from here.
    */
   private float downX;
   private float downY;
   /**
    * Either +touchSlop or -touchSlop, matching the direction in which the swipe began. It is
    * subtracted from the travel so the row starts moving from the finger's position instead of
    * jumping by the slop distance.
    */
   private int slopOffset;
   private VelocityTracker velocityTracker;
   /**
    * -1 means no swipable row is under the current gesture, and move and up handling is skipped.
    */
   private int touchedPosition;
   private View touchedView;
   private View foregroundView;
   private View backgroundView;
   private int foregroundId;
   private int backgroundId;
   /**
    * 1 acts as a not-yet-measured marker; handleTouch re-reads the background width while the
    * value is 1, and reset sets it back to 1.
    */
   private int bgWidth;
   private SwipeTouchListener.SwipeActionListener swipeListener;
   private final int touchSlop;
   private final int minFlingVelocity;
   private final int maxFlingVelocity;
   private final RecyclerView recyclerView;
   /**
    * True while the RecyclerView scroll state is 1 (dragging); a down event is ignored then and
    * move events do no swipe work.
    */
   private boolean dragging;
   private boolean swiping;
   private boolean isOpen;
   /**
    * Adapter position of the open row, -1 when none is open.
    */
   private int openPosition;
   private View openedView;
   /**
    * Set on each down event: whether the touch landed inside the foreground's visible rect while a
    * row was open.
    */
   private boolean touchingOpenView;
   private int pendingPosition;

   public SwipeTouchListener(RecyclerView recyclerView) {
      Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
      this.bgWidth = 1;
      ViewConfiguration viewConfiguration = ViewConfiguration.get(recyclerView.getContext());
      this.touchSlop = viewConfiguration.getScaledTouchSlop();
      // The system minimum fling speed is multiplied by 16, so only a fast flick counts as a fling
      // on release.
      this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity() * 16;
      this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
      this.recyclerView = recyclerView;
      this.isOpen = false;
      this.openPosition = -1;
      this.openedView = null;
      this.touchingOpenView = false;
      this.pendingPosition = -1;
      recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
            SwipeTouchListener.this.dragging = newState == 1;
         }

         @Override
         public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
         }
      });
   }

   /**
    * OPEN animates the foreground to -bgWidth, fully revealing the background; CLOSE animates it
    * to 0. A callback, when given, is wrapped in a SwipeAnimationListener and hears about the end
    * of this animation.
    */
   private final void animateForeground(SwipeTouchListener.SwipeState state, long duration, SwipeTouchListener.SwipeCallback callback) {
      ObjectAnimator animation;
      if (state == SwipeTouchListener.SwipeState.OPEN) {
         animation = ObjectAnimator.ofFloat(this.foregroundView, View.TRANSLATION_X, new float[]{-((float)this.bgWidth)});
         Intrinsics.checkNotNullExpressionValue(animation, "ofFloat(fgView, View.TRA\u2026ON_X, -bgWidth.toFloat())");
         animation.setDuration(duration);
         animation.setInterpolator(new DecelerateInterpolator(1.5F));
         animation.start();
      } else {
         animation = ObjectAnimator.ofFloat(this.foregroundView, View.TRANSLATION_X, new float[]{0.0F});
         Intrinsics.checkNotNullExpressionValue(animation, "ofFloat(fgView, View.TRANSLATION_X, 0f)");
         animation.setDuration(duration);
         animation.setInterpolator(new DecelerateInterpolator(1.5F));
         animation.start();
      }

      if (callback != null) {
         animation.addListener(new SwipeAnimationListener(state, callback, animation));
      }

   }

   // Bit 4 of mask replaces callback with null.
   static void animateForeground$default(SwipeTouchListener listener, SwipeTouchListener.SwipeState state, long duration, SwipeTouchListener.SwipeCallback callback, int mask, Object marker) {
      if ((mask & 4) != 0) {
         callback = null;
      }

      listener.animateForeground(state, duration, callback);
   }

   /**
    * Does nothing when no row is open. Otherwise it slides the open foreground back over 150 ms,
    * with no callback, and clears the open state at once rather than when the animation ends.
    */
   private final void closeOpenedView() {
      if (this.openedView != null) {
         ObjectAnimator animation = ObjectAnimator.ofFloat(this.openedView, View.TRANSLATION_X, new float[]{0.0F});
         animation.setDuration(150L);
         animation.start();
         this.isOpen = false;
         this.openedView = null;
         this.openPosition = -1;
      }

   }

   /**
    * Returns true only for a move event while swiping. From then on the RecyclerView intercepts
    * the gesture and later events arrive through onTouchEvent. Every other path returns false, so
    * taps and scrolls keep their normal handling.
    */
   private final boolean handleTouch(MotionEvent event) {
      // The width comes from the first view with the background id found in the list. If that view
      // has not been laid out, 0 is stored, and it is not measured again until reset.
      if (this.bgWidth == 1) {
         View background = this.recyclerView.findViewById(this.backgroundId);
         if (background != null) {
            this.bgWidth = background.getWidth();
         }
      }

      // Masked actions 0, 1 and 2 are ACTION_DOWN, ACTION_UP and ACTION_MOVE.
      int actionMasked = event.getActionMasked();
      if (actionMasked != 0) {
         float zero = 0.0F;
         if (actionMasked != 1) {
            if (actionMasked == 2) {
               VelocityTracker tracker = this.velocityTracker;
               // Moves count only when a down event started a gesture on a swipable row and the
               // list is not being scrolled.
               if (tracker != null && !this.dragging && this.touchedPosition != -1) {
                  Intrinsics.checkNotNull(tracker);
                  tracker.addMovement(event);
                  float deltaX = event.getRawX() - this.downX;
                  float deltaY = event.getRawY() - this.downY;
                  // A swipe starts when horizontal travel passes the slop and vertical travel is
                  // under half of it. For example, with slop 16, deltaX -40 and deltaY 15 start a
                  // swipe with slopOffset -16.
                  if (!this.swiping && Math.abs(deltaX) > this.touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                     this.swiping = true;
                     this.slopOffset = deltaX > 0.0F ? this.touchSlop : -this.touchSlop;
                  }

                  if (this.swiping) {
                     // If the background was cleared, it is looked up again and made visible
                     // before the row moves.
                     if (this.backgroundView == null) {
                        View touched = this.touchedView;
                        Intrinsics.checkNotNull(touched);
                        View background = touched.findViewById(this.backgroundId);
                        this.backgroundView = background;
                        if (background != null) {
                           background.setVisibility(0);
                        }
                     }

                     // Dragging a closed row: the offset is deltaX minus slopOffset, capped at
                     // -bgWidth and never above 0. With bgWidth 200 and slopOffset -16, deltaX
                     // -120 gives -104, and deltaX -300 is capped to -200.
                     if (deltaX < this.touchSlop && !this.isOpen) {
                        float translation = deltaX - this.slopOffset;
                        float distance = Math.abs(translation);
                        int width = this.bgWidth;
                        if (distance > width) {
                           translation = -(float)width;
                        }

                        View foreground = this.foregroundView;
                        if (foreground != null) {
                           foreground.setTranslationX(translation);
                        }

                        View movedForeground = this.foregroundView;
                        Intrinsics.checkNotNull(movedForeground);
                        if (movedForeground.getTranslationX() > 0.0F) {
                           View clampedForeground = this.foregroundView;
                           Intrinsics.checkNotNull(clampedForeground);
                           clampedForeground.setTranslationX(0.0F);
                        }
                     } else if (deltaX > 0.0F) {
                        boolean open = this.isOpen;
                        if (open) {
                           if (open) {
                              float translation = deltaX - this.slopOffset - this.bgWidth;
                              View foreground = this.foregroundView;
                              Intrinsics.checkNotNull(foreground);
                              foreground.setTranslationX(!(translation > 0.0F) ? translation : zero);
                           } else {
                              float translation = deltaX - this.slopOffset - this.bgWidth;
                              View foreground = this.foregroundView;
                              Intrinsics.checkNotNull(foreground);
                              foreground.setTranslationX(!(translation > 0.0F) ? translation : zero);
                           }
                        }
                     }

                     return true;
                  }
               }
            } else if (actionMasked == 3) {
               // A cancelled swipe snaps the row back to the state it had before the gesture.
               if (this.swiping && this.touchedPosition != -1) {
                  animateForeground$default(this, this.isOpen ? SwipeTouchListener.SwipeState.OPEN : SwipeTouchListener.SwipeState.CLOSE, 300L, null, 4, null);
               }
               // Per-gesture fields are cleared whether or not a swipe was under way.
               resetGesture();
            }
         } else {
            // Release: decides how the row settles. Distance is tried first, and fling speed only
            // when the distance is too short.
            if (this.velocityTracker != null && this.touchedPosition != -1) {
               float deltaX = event.getRawX() - this.downX;
               boolean movedLeft;
               boolean movedRight;
               // movedLeft and movedRight reflect direction only when a swipe actually started; a
               // tap leaves both false.
               if (this.swiping) {
                  movedLeft = deltaX < 0.0F;
                  movedRight = deltaX > 0.0F;
               } else {
                  movedLeft = false;
                  movedRight = false;
               }

               boolean swipeLeft;
               boolean swipeRight;
               // Travel beyond half the background width settles the row in that direction; with
               // bgWidth 200 that takes more than 100 px. The halving is integer division.
               if (Math.abs(deltaX) > this.bgWidth / 2 && this.swiping) {
                  swipeLeft = deltaX < 0.0F;
                  swipeRight = deltaX > 0.0F;
               } else {
                  VelocityTracker tracker = this.velocityTracker;
                  Intrinsics.checkNotNull(tracker);
                  tracker.addMovement(event);
                  // Velocity is computed in pixels per second. A fling must be within the min and
                  // max limits, more horizontal than vertical, and part of a swipe. Each flag then
                  // compares the sign of the velocity with the sign of the displacement.
                  tracker.computeCurrentVelocity(1000);
                  float xVelocity = tracker.getXVelocity();
                  float absX = Math.abs(xVelocity);
                  float absY = Math.abs(tracker.getYVelocity());
                  if (this.minFlingVelocity <= absX && absX <= this.maxFlingVelocity && absY < absX && this.swiping) {
                     swipeRight = (xVelocity > 0.0F) == (deltaX > 0.0F);
                     swipeLeft = (xVelocity < 0.0F) == (deltaX < 0.0F);
                  } else {
                     swipeLeft = false;
                     swipeRight = false;
                  }
               }

               // The first branch that matches wins. A qualifying left swipe opens a closed row, a
               // qualifying right swipe closes an open row, and a swipe that falls short snaps the
               // row back to the state it was in before.
               if (!movedRight && swipeLeft && this.touchedPosition != -1 && !this.isOpen) {
                  animateForeground$default(this, SwipeTouchListener.SwipeState.OPEN, 300L, null, 4, null);
                  this.isOpen = true;
                  this.openedView = this.foregroundView;
                  this.openPosition = this.touchedPosition;
               } else if (!movedLeft && swipeRight && this.touchedPosition != -1 && this.isOpen) {
                  animateForeground$default(this, SwipeTouchListener.SwipeState.CLOSE, 300L, null, 4, null);
                  this.isOpen = false;
                  this.openedView = null;
                  this.openPosition = -1;
               } else if (movedLeft && !this.isOpen) {
                  View background = this.backgroundView;
                  // Closing after a short left drag carries a callback that sets the background
                  // view visible once the row is back in place.
                  this.animateForeground(SwipeTouchListener.SwipeState.CLOSE, 300L, new VisibilityRestoreCallback(background));
                  this.isOpen = false;
                  this.openedView = null;
                  this.openPosition = -1;
               } else if (movedRight && this.isOpen) {
                  animateForeground$default(this, SwipeTouchListener.SwipeState.OPEN, 300L, null, 4, null);
                  this.isOpen = true;
                  this.openedView = this.foregroundView;
                  this.openPosition = this.touchedPosition;
               } else if (movedRight && !this.isOpen) {
                  animateForeground$default(this, SwipeTouchListener.SwipeState.CLOSE, 300L, null, 4, null);
                  this.isOpen = false;
                  this.openedView = null;
                  this.openPosition = -1;
               } else if (movedLeft && this.isOpen) {
                  animateForeground$default(this, SwipeTouchListener.SwipeState.OPEN, 300L, null, 4, null);
                  this.isOpen = true;
                  this.openedView = this.foregroundView;
                  this.openPosition = this.touchedPosition;
               } else if (!movedRight && !movedLeft) {
                  boolean touchingOpen = this.touchingOpenView;
                  if (touchingOpen) {
                     animateForeground$default(this, SwipeTouchListener.SwipeState.CLOSE, 300L, null, 4, null);
                     this.isOpen = false;
                     this.openedView = null;
                     this.openPosition = -1;
                  } else if (this.isOpen && !touchingOpen) {
                     int pending = this.getPendingPosition();
                     if (pending >= 0) {
                        int position = this.touchedPosition;
                        if (position >= 0) {
                           SwipeTouchListener.SwipeActionListener listener = this.swipeListener;
                           // A listener must have been given through setSwipeViews, or this tap
                           // path throws.
                           Intrinsics.checkNotNull(listener);
                           listener.onItemSwiped(pending, position);
                        }
                     }
                  }
               }
            }

            // The tracker is recycled and per-gesture fields cleared; the open-row state set above
            // is kept.
            resetGesture();
         }
      } else if (!this.dragging) {
         Rect rect = new Rect();
         int childCount = this.recyclerView.getChildCount();
         int[] location = new int[2];
         this.recyclerView.getLocationOnScreen(location);
         // Raw screen coordinates are shifted into the list's own coordinates, because child hit
         // rects are in parent coordinates.
         int x = (int)event.getRawX() - location[0];
         int y = (int)event.getRawY() - location[1];
         // The first child whose bounds contain the point becomes the touched row.
         for (int index = 0; index < childCount; index++) {
            View child = this.recyclerView.getChildAt(index);
            Intrinsics.checkNotNullExpressionValue(child, "recyclerView.getChildAt(i)");
            child.getHitRect(rect);
            if (rect.contains(x, y)) {
               this.touchedView = child;
               break;
            }
         }

         if (this.touchedView != null) {
            this.downX = event.getRawX();
            this.downY = event.getRawY();
            View touched = this.touchedView;
            Intrinsics.checkNotNull(touched);
            // May be -1 when the row has no adapter position, and move and up events then do
            // nothing.
            this.touchedPosition = this.recyclerView.getChildAdapterPosition(touched);
            VelocityTracker tracker = VelocityTracker.obtain();
            this.velocityTracker = tracker;
            if (tracker != null) {
               tracker.addMovement(event);
            }

            this.foregroundView = touched.findViewById(this.foregroundId);
            View background = touched.findViewById(this.backgroundId);
            this.backgroundView = background;
            View foreground = this.foregroundView;
            // Rows lacking either the foreground or the background id are not swipable; clearing
            // the position disables the rest of the gesture.
            if (foreground == null || background == null) {
               this.touchedPosition = -1;
               return false;
            }

            if (background != null) {
               // The background's minimum height is matched to the foreground, so the revealed
               // area spans the whole row.
               background.setMinimumHeight(foreground != null ? foreground.getHeight() : 0);
            }

            if (this.isOpen && this.foregroundView != null) {
               int rawX = (int)event.getRawX();
               int rawY = (int)event.getRawY();
               View openForeground = this.foregroundView;
               Intrinsics.checkNotNull(openForeground);
               // The global visible rect is in screen coordinates, the same space as getRawX and
               // getRawY.
               openForeground.getGlobalVisibleRect(rect);
               this.touchingOpenView = rect.contains(rawX, rawY);
            } else {
               this.touchingOpenView = false;
            }
         }

         event.getRawX();
         event.getRawY();
         this.recyclerView.getHitRect(rect);
         // Touching any row other than the open one closes the open row straight away.
         if (this.isOpen && this.touchedPosition != this.openPosition) {
            this.closeOpenedView();
         }

         return false;
      }

      return false;
   }

   @Override
   public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
      Intrinsics.checkNotNullParameter(rv, "rv");
      Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
      // Interception and normal touch delivery both go through the same handler, so a gesture is
      // followed whichever path the RecyclerView uses.
      return this.handleTouch(motionEvent);
   }

   @Override
   public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
   }

   private final int getPendingPosition() {
      return this.pendingPosition;
   }

   /**
    * Forces the background width to be measured again on the next touch and closes any open row,
    * for example after the list's layout changes.
    */
   public final void reset() {
      this.bgWidth = 1;
      this.closeOpenedView();
   }

   @Override
   public void onTouchEvent(RecyclerView rv, MotionEvent motionEvent) {
      Intrinsics.checkNotNullParameter(rv, "rv");
      Intrinsics.checkNotNullParameter(motionEvent, "motionEvent");
      this.handleTouch(motionEvent);
   }

   /**
    * Returns this so it can be chained with setSwipeViews.
    */
   public final SwipeTouchListener setPendingPosition(int pendingPosition) {
      this.pendingPosition = pendingPosition;
      return this;
   }

   /**
    * 0 means no foreground id is set yet. Once one is set, passing a different id throws, while
    * the same id may be passed again with a new background id and listener.
    */
   public final SwipeTouchListener setSwipeViews(int foregroundID, int backgroundID, SwipeTouchListener.SwipeActionListener swipeListener) {
      int currentId = this.foregroundId;
      if (currentId != 0 && foregroundID != currentId) {
         throw new IllegalArgumentException("foregroundID does not match previously set ID".toString());
      } else {
         this.foregroundId = foregroundID;
         this.backgroundId = backgroundID;
         this.swipeListener = swipeListener;
         return this;
      }
   }

   /**
    * Static accessor that writes the private dragging flag from outside the class.
    */
   public static final void setDragging$p(SwipeTouchListener listener, boolean dragging) {
      listener.dragging = dragging;
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   public interface SwipeCallback {
      void onOpened();

      void onClosed();
   }

   public interface SwipeActionListener {
      /**
       * The first argument is the position given to setPendingPosition; the second is the adapter
       * position of the tapped open row.
       */
      void onItemSwiped(int pendingItemPos, int swipedItemPos);
   }

   enum SwipeState {
      OPEN,
      CLOSE
   }

   /**
    * Recycles the velocity tracker, which must not be used again afterwards, and clears all
    * per-gesture fields. It leaves isOpen, openedView, openPosition and touchingOpenView
    * unchanged, so an open row stays open across gestures.
    */
   private void resetGesture() {
      VelocityTracker tracker = this.velocityTracker;
      if (tracker != null) {
         tracker.recycle();
      }

      this.velocityTracker = null;
      this.downX = 0.0F;
      this.downY = 0.0F;
      this.touchedView = null;
      this.touchedPosition = -1;
      this.swiping = false;
      this.backgroundView = null;
   }
}
