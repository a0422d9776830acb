/*
 * Receives callbacks keyed by slot, kind and event code; SpriteGroup implements it.
 */
package game.engine;

public abstract class EventSink
{
    public abstract void handleEvent(int slot, int kind, int event);

}
