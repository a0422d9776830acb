package app;

/**
 * One input event as InputHandler queues it: the event type, the x and y slots, the code slot
 * (key code, button id or command code), the value slot (the stored int scaled by 1e-5) and
 * an extra slot. The game reads and writes the slots in place.
 */
public class InputEvent
{
   public int type = 0;
   public int x = 0;
   public int y = 0;
   public int code = 0;
   public float value = 0.0F;
   public float extra = 0.0F;
}
