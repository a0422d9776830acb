/*
 * Runnable that SyncManager hands to the message scene for the first push file; it opens the given
 * URL and does nothing when it is null or empty.
 */
package data;

import app.FileSlots;

class SyncManager$1 implements Runnable
{
    final SyncManager outer;
    private final String message;

    SyncManager$1(SyncManager outer, String message)
    {
        this.outer = outer;
        this.message = message;
        
    }

    public void run()
    {
        if(this.message != null && this.message.isEmpty() == false)
        {
            FileSlots.openUrl(this.message);

        }

    }
}
