/*
 * Keeps static counters for moves, total score and krTotal, and logs per-move averages. With zero
 * moves, the divisions give NaN or infinity.
 */
package game.jewellustjrn;

import app.FileSlots;
import java.util.Locale;

public class GameStats {

    public static int moves =0;
    public static int scoreTotal =0;
    public static int krTotal =0;
    public static void reset(){ moves = 0; scoreTotal =0; krTotal =0; }
    public static void logStats(){
        float avg01 = (float)scoreTotal / (float)moves;
        float avg02 = (float)krTotal / (float)moves;
        FileSlots.log(0, "CGSTAT", String.format(Locale.ENGLISH,"moves: %d |  AvgScpm:%.2f  AvgKrpm:%.2f",moves,avg01,avg02));
    }
}
