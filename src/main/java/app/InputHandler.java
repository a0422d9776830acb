/*
 * Collects touch, key and timer-posted events into a fixed 32-slot ring buffer of six ints per
 * event, guarded by a FairLock, and lets the game side drain it. Producers go through
 * enqueueEvent, which writes a type, x, y, a value scaled by 100000, a code and a consumed flag.
 * It then lets dispatchEvent derive further events, such as a type 84 move delta. fillEventBuffer
 * polls up to 32 queued events into a reusable events array, which is read through getEvent,
 * clearEvent and isEventEmpty. consumeEvents can mark queued events so that they come out as type
 * 0.
 */
package app;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;

import game.engine.GlMath;
import game.engine.Config;
import game.jewellustjrn.GameState;

public class InputHandler
{
   /**
    * Set by createInstance; DialogHelper checks it for null before pushing events.
    */
   public static InputHandler instance = null;
   
   /**
    * Static count of ACTION_MOVE events since the last resetMoveCount.
    */
   private static int moveCount = 0;
   
   public static final Point invalidPoint = new Point(-1, -1);
   
   private boolean[] keyStates = null;
   private boolean multiTouch = true;
   
   /**
    * Slot layout, six ints each: 0 type, 1 x, 2 y, 3 value times 100000, 4 code, 5 consumed flag
    * (1 means deliver as type 0).
    */
   private int[] eventBuffer = new int[32 * 6];
   /**
    * head is the slot of the oldest queued event; count is how many slots from head hold events.
    */
   private int head = 0;
   private int count = 0;
   
   /**
    * The single object returned by pollEvent and peekEvent and overwritten on each call, so
    * callers must copy it before the next call.
    */
   private InputEvent tempEvent = new InputEvent();
   
   /**
    * Per-drain copies filled by fillEventBuffer; eventCount says how many of them are valid.
    */
   private InputEvent[] events = new InputEvent[32];
   private int eventCount = 0;
   
   FairLock lock = new FairLock();
   
   /**
    * Distance between two pointers when the second came down; -1 means no pinch is being tracked.
    */
   private float pinchDistance = -1;
   
   /**
    * The last two touch positions; dispatchEvent turns their difference into move-delta events.
    */
   private int prevX = 0;
   private int prevY = 0;
   private int currX = 0;
   private int currY = 0;
   
   private String pendingText = "";
   private String lastText = "";
   
   public float matrixA[] = new float[6];
   public float matrixB[] = new float[6];
   
   private Point touchPoint = new Point();
   
   private boolean keyHeld = false;
   private boolean shiftHeld = false;
   private boolean ctrlHeld = false;
   private boolean altHeld = false;
   
   private boolean stylusHeld = false;
   
   public static void createInstance()
   {
      instance = new InputHandler();
      instance.initBuffers();
      
   } //end createInstance
   
   private void initBuffers()
   {
      // 129 entries so that every key code from 0 to 128 accepted by onKeyEvent has a slot.
      keyStates = new boolean[129];
      
      for(int i = 0; i < keyStates.length; i++)
      {
         keyStates[i] = false;
      }
      
      for(int i = 0; i < events.length; i++)
      {
         // Allocated once here and reused on every drain, so getEvent never returns a fresh
         // object.
         events[i] = new InputEvent();
      }
      
      eventCount = 0;
      
      clearQueue();
   }
   
   /**
    * Marks every queued event as consumed except types 14, 16, 17 and 18; consumed events still
    * occupy their slot and come out of pollEvent as type 0.
    */
   public void consumeEvents()
   {
      for(int i = 0; i < instance.getQueuedCount(); i++)
      {
         InputEvent e = null;
         
         try
         {
            e = instance.peekEvent(i);
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
         
         if(e != null)
         {
            if(e.type != 16 &&
                  e.type != 17 &&
                  e.type != 14 &&
                  e.type != 18)
            {
               instance.setEventFlag(i, true);
            }
         }
      }
   } //end consumeEvents
   
   public String takeText()
   {
      lock.acquire();
      // Read and cleared while holding the lock, so other lock holders see both as one step.
      String text = String.copyValueOf(pendingText.toCharArray());
      pendingText = "";
      lock.release();
      
      return text;
   } //end takeText
   
   private InputEvent pollEvent()
   {
      InputEvent e = null;
      
      if(count > 0)
      {
         lock.acquire();
         int index = head * 6;
         e = tempEvent;
         
         // For a consumed slot only type is set, so the other fields of the returned object keep
         // whatever the previous call left there.
         if(eventBuffer[index + 5] == 1)
         {
            e.type = 0;
         }
         else
         {
            e.type = eventBuffer[index + 0];
            e.x = eventBuffer[index + 1];
            e.y = eventBuffer[index + 2];
            e.code = eventBuffer[index + 4];
            // Example: a touch stored with value 1 reads back as 0.00001, and a pinch stored as
            // 150000 reads back as 1.5.
            e.value = eventBuffer[index + 3] * 1e-05F;
         }
         
         // Advancing head modulo 32 wraps it from slot 31 back to slot 0.
         head = (head + 1) % 32;
         count--;
         lock.release();
      }
      
      return e;
   }
   
   public void fillEventBuffer()
   {
      InputEvent event = null;
      eventCount = 0;
      
      // Stops at 32 events or an empty queue; anything left over stays for the next call.
      while(eventCount < events.length)
      {
         event = pollEvent();
         
         if(event == null)
            break;
         else
         {
            events[eventCount].type = event.type;
            events[eventCount].code = event.code;
            events[eventCount].x = event.x;
            events[eventCount].y = event.y;
            // extra is never read from the ring, so this copies whatever tempEvent currently
            // holds.
            events[eventCount].extra = event.extra;
            events[eventCount].value = event.value;
            
            eventCount++;
         }
      }
   }
   
   public int getEventCount()
   {
      return eventCount;
   }
   
   public InputEvent getEvent(int index)
   {
      InputEvent event = null;
      
      // Out-of-range indexes give null rather than throwing.
      if(index >= 0 && index <= eventCount - 1)
         event = events[index];
      
      return event;
   }
   
   public void clearEvent(int index)
   {
      if(index >= 0 && index <= eventCount - 1)
      {
         events[index].type = 0;
      }
   }
   
   public boolean isEventEmpty(int index)
   {
      boolean empty = false;
      
      // Indexes outside the filled range count as empty, just like cleared events.
      if(index < 0 || index > eventCount - 1 || events[index].type == 0)
         empty = true;
      
      return empty;
   }
   
   public int getQueuedCount()
   {
      return count;
   }
   
   private InputEvent peekEvent(int offset)
   {
      InputEvent e = null;
      
      // offset counts from the oldest event, so 0 peeks at the event pollEvent would return next.
      if(count > 0 && offset < count)
      {
         lock.acquire();
         
         int index = ((head + offset) % 32) * 6;
         e = tempEvent;
         
         if(eventBuffer[index + 5] == 1)
         {
            e.type = 0;
         }
         else
         {
            e.type = eventBuffer[index + 0];
            e.x = eventBuffer[index + 1];
            e.y = eventBuffer[index + 2];
            e.code = eventBuffer[index + 4];
            e.value = eventBuffer[index + 3] * 1e-05F;
         }
         
         lock.release();
      }
      
      return e;
   }
   
   private void setEventFlag(int offset, boolean consumed)
   {
      // Uses the same head-relative slot as peekEvent, so offset must be below count to reach a
      // queued event.
      int index = ((head + offset) % 32) * 6;
      
      eventBuffer[index + 5] = consumed ? 1 : 0;
   }
   
   public void clearQueue()
   {
      lock.acquire();
      head = 0;
      // Only the first slot's type is zeroed; resetting count alone makes the other slots
      // unreachable.
      eventBuffer[0] = 0;
      count = 0;
      lock.release();
   }
   
   public void pushSimpleEvent(int event, int flag)
   {
      enqueueEvent(event, 0, 0, 0, flag);
   }
   
   public void pushEventAt(int event, int flag, int x, int y)
   {
      enqueueEvent(event, x, y, 0, flag);
   }

   /** Enqueue an event to be delivered later
    *
    * @param event The event id
    * @param flag A flag for the event, such as a keycode
    * @param x X coordinate
    * @param y Y coordinate
    * @param delay Delay before the event is delivered
    */
   public void postEvent(final int event, final int flag, final int x, final int y, float delay)
   {
      GameState.timer.schedule(this, new Runnable(){
         @Override
         public void run() {
            // Runs after the delay given to GameState.timer and enqueues with value 1, like a
            // touch.
            enqueueEvent(event, x, y, 1, flag);
         }
      }, delay);
   }

   /**
    * Reset the move count.
    * @param updateTime Unused.
    */
   public void resetMoveCount(float updateTime)
   {
      // Lets onTouchEvent pass move events again.
      moveCount = 0;
   }
   
   private void enqueueEvent(int event, int x, int y, int click, int flag)
   {
      lock.acquire();
      
      // Appends after the newest event: with head 30 and count 3 the slot is (30 + 3) % 32 = 1,
      // starting at int 6.
      int index = ((head + count) % 32) * 6;
      
      eventBuffer[index + 1] = x;
      eventBuffer[index + 2] = y;
      eventBuffer[index + 3] = click;
      
      eventBuffer[index + 0] = event;
      eventBuffer[index + 4] = flag;
      eventBuffer[index + 5] = 0;
      
      // count is held at 31 at most; once it is there, each new event overwrites slot (head + 31)
      // % 32, which becomes readable only after an earlier event is polled.
      if(count < 31)
         count++;
      
      lock.release();
      
      // Called after the lock is released; derived events re-enter enqueueEvent, which takes the
      // lock again.
      dispatchEvent(event, x, y, click, flag);
   }
   
   private void dispatchEvent(int event, int x, int y, int arg3, int arg4)
   {
      switch(event)
      {
         case 1: //touch down
            // Touch down resets both positions, so the first move delta is measured from the press
            // point.
            prevX = currX = x;
            prevY = currY = y;
            break;
         case 3: //touch/pointer move
            prevX = currX;
            prevY = currY;
            
            currX = x;
            currY = y;
            
            // Example: from (100, 50), a move to (104, 47) gives event 84 with x 4 and y -3; a
            // zero delta emits nothing.
            int dx = currX - prevX;
            int dy = currY - prevY;

            if(dx == 0 && dy == 0)
            {
               return;
            }

            // The nested call reaches dispatchEvent with type 84, which falls to the default and
            // stops.
            enqueueEvent(84, dx, dy, 0, 0);
            
            break;
         default:
            return;
      }
   }

   /*
    * MOTION EVENTS
    */
   
   public void onTouchEvent(MotionEvent event)
   {
      // After two move events, further moves are dropped until resetMoveCount clears the counter;
      // down and up events always pass.
      if(event.getAction() == MotionEvent.ACTION_MOVE)
      {
         moveCount++;
         
         if(moveCount > 2)
            return;
      }

      // API level 9 and above use the multi-pointer path.
      if(Build.VERSION.SDK_INT >= 9)
         onMultiTouchEvent(event);
      else
         onSingleTouchEvent(event);
   }
   
   /*
    * KEY EVENTS
    */
   
   public boolean onKeyEvent(int keyCode, KeyEvent keyEvent, int action)
   {
      boolean handled = true;
      
      // Key codes 0 to 128 fit keyStates; any other code is reported as unhandled and is not
      // queued.
      if(keyCode >= 0 && keyCode <= 128)
      {
         // A key is recorded as held only when action is 9; any other action marks it released.
         keyStates[keyCode] = action == 9;
         // The action itself becomes the event type, with the key code in the code slot.
         enqueueEvent(action, 0, 0, 0, keyCode);
      }
      else
         handled = false;
      
      return handled;
   }
   
   /*
    * MULTITOUCH
    */
   
   @TargetApi(9)
   public void onMultiTouchEvent(MotionEvent event)
   {
      float x1;
      float x2;
      float y1;
      float y2;
      int dragX;
      int dragY;
      int action;
      
      int pointerCount = event.getPointerCount();
      int pointerIndex = event.getActionIndex();
      int pointerId = event.getPointerId(pointerIndex);
      x1 = event.getX(pointerIndex);
      y1 = event.getY(pointerIndex);
      
      // One pointer maps to events 1, 2 and 3; two pointers drive pinch tracking; three or more
      // are ignored.
      switch (pointerCount)
      {
         case 1:
            action = 0;
            switch(event.getActionMasked())
            {
               case MotionEvent.ACTION_DOWN:
                  action = 1;
                  break;
               case MotionEvent.ACTION_UP:
                  action = 2;
                  break;
               case MotionEvent.ACTION_MOVE:
                  action = 3;
                  break;
            }
            
            // Other masked actions, such as cancel, produce no event.
            if(action != 0)
               enqueueEvent(action, (int) x1, (int) y1, 1, 0);
            
            // A single pointer ends any pinch, so a later second pointer starts fresh.
            pinchDistance = -1;
            break;
         case 2:
            if(multiTouch)
            {
               action = event.getActionMasked();
               
               pointerId = event.getPointerId(0);
               x1 = event.getX(0);
               y1 = event.getY(0);
               
               pointerId = event.getPointerId(1);
               x2 = event.getX(1);
               y2 = event.getY(1);
               
               switch(action)
               {
                  case MotionEvent.ACTION_POINTER_DOWN:
                     // The starting distance that later moves are measured against.
                     pinchDistance = GlMath.length2D(x1 - x2, y1 - y2);
                     break;
                  case MotionEvent.ACTION_POINTER_UP:
                     pinchDistance = -1.0f;

                     int closeX = (int) (Config.screenWidth / 2.5f);
                     break;
                  case MotionEvent.ACTION_MOVE:
                     // Pinch events are sent only for moves that follow a recorded pointer-down.
                     if(pinchDistance > 0)
                     {
                        float currentDistance = GlMath.length2D(x1 - x2, y1 - y2);
                        float percentage = (currentDistance / pinchDistance);
                        // The cast applies to the sum before halving, so 100.6 and 200.2 give 300
                        // / 2 = 150.
                        dragX = (int) (x1 + x2) / 2;
                        dragY = (int) (y1 + y2) / 2;
                        
                        // Example: fingers moving from 200 apart to 300 apart give a ratio of 1.5,
                        // stored as 150000 and read back as value 1.5.
                        enqueueEvent(81, dragX, dragY, (int) (percentage * 100000), 0);
                     }
                     
                     break;
               }
            }
            
            break;
            
         default:
            break;
      }
   }
   
   /* Single touch */
   
   private void onSingleTouchEvent(MotionEvent event)
   {
      // Used below API 9; only the first pointer is seen, and actions other than down, up and move
      // are ignored.
      int action = 0;
      
      switch(event.getAction())
      {
         case MotionEvent.ACTION_DOWN:
            action = 1;
            break;
         case MotionEvent.ACTION_UP:
            action = 2;
            break;
         case MotionEvent.ACTION_MOVE:
            action = 3;
            break;
      }
      
      if(action != 0)
         enqueueEvent(action, (int) event.getX(), (int) event.getY(), 1, 0);
   }
   
}
