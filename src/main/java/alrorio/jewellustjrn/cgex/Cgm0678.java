/*
 * Sets up a chain level on the chains base class. A static table lists, per sector, chain sprite
 * ids each paired with a value, and every leafReset call hands that table and the medal sprite to
 * setChains.
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0678 extends CgedChains{
    
    // =========================================================================
    public static final int UID_SP_CGBG03 = 1002;
    public static final int UID_SP_GF_ROOT = 4000;
    public static final int UID_SP_GF_ROOTBIAS = 4001;

	public static final int SP_CHAIN_001 = 141;
	public static final int SP_CHAIN_002 = 139;
	public static final int SP_CHAIN_003 = 140;
	public static final int SP_CHAIN_011 = 142;
	public static final int SP_CHAIN_021 = 145;
	public static final int SP_CHAIN_022 = 143;
	public static final int SP_CHAIN_023 = 144;
	public static final int SP_CHAIN_031 = 146;
	public static final int SP_CHAIN_052 = 147;
	public static final int SP_CHAIN_061 = 150;
	public static final int SP_CHAIN_062 = 149;
	public static final int SP_CHAIN_063 = 148;
	public static final int SP_CHAIN_072 = 151;
	public static final int SP_GF_ROOT = 137;
	public static final int SP_GF_ROOTBIAS = 138;
	public static final int SP_MEDAL = 153;
	public static final int SP_MED_ROOT_INVIS = 152;

    // =========================================================================
    private static final int CENTRAL_CELL = 67;
    private static final int RS = 9;
    
    // =========================================================================
    private static final int[][] CHAINS_PER_SECTOR = new int[8][];
    	static {
        // Per sector: repeated pairs of {value, chain sprite id}; sector 4 has none
    		CHAINS_PER_SECTOR[0] = new int[] {49, 139, 49, 140, 49, 141};
    		CHAINS_PER_SECTOR[1] = new int[] {50, 142};
    		CHAINS_PER_SECTOR[2] = new int[] {69, 143, 69, 144, 69, 145};
    		CHAINS_PER_SECTOR[3] = new int[] {78, 146};
    		CHAINS_PER_SECTOR[5] = new int[] {74, 147};
    		CHAINS_PER_SECTOR[6] = new int[] {65, 148, 65, 149, 65, 150};
    		CHAINS_PER_SECTOR[7] = new int[] {48, 151};
    	}
    	
    	
    // =========================================================================
    @Override
    public void leafReset() {
    	// The table is built once when the class loads, so every reset passes the same arrays.
    	setChains(SP_MEDAL, CHAINS_PER_SECTOR);
    }
}
