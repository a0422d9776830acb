/*
 * Sets up the sun board. It passes sixteen dark and sixteen light ray sprites, the dark and light
 * centre sprites and the flare to initSun from CgedSun, together with a table that maps cells
 * around cell 40 to sectors 0 to 7. The sprite ids run from 122 up to 159, and the light rays (125
 * to 140) sit numerically below the dark rays (141 to 156).
 */
package alrorio.jewellustjrn.cgex;

public class Cgm0535 extends CgedSun
{
	public static final int			UID_SP_CGBG03	= 1002;
	public static final int			UID_SP_GF_ROOT	= 4000;
	

	public static final int			SP_GF_ROOT		= 157;
	
	public static final int			SP_SUNRAY_LIGHT001	= 125;
	/**
	 * The background, rays root and flare take the three ids just below the first light ray: 122,
	 * 123 and 124.
	 */
	public static final int			SP_SUN_RAYS_ROOT	= SP_SUNRAY_LIGHT001 - 2;
	public static final int			SP_SUN_FLARE	= SP_SUNRAY_LIGHT001 - 1;
	public static final int			SP_SUN_BG	= SP_SUNRAY_LIGHT001 - 3;
	
	public static final int			SP_SUNC_LIGHT	= SP_GF_ROOT + 2;  // 159
	public static final int			SP_SUNC_DARK	= SP_GF_ROOT + 1;	// 158
	
	public static final int			SP_SUNRAY_LIGHT002	= SP_SUNRAY_LIGHT001 + 1;
	public static final int			SP_SUNRAY_LIGHT003	= SP_SUNRAY_LIGHT001 + 2;
	public static final int			SP_SUNRAY_LIGHT004	= SP_SUNRAY_LIGHT001 + 3;
	public static final int			SP_SUNRAY_LIGHT005	= SP_SUNRAY_LIGHT001 + 4;
	public static final int			SP_SUNRAY_LIGHT006	= SP_SUNRAY_LIGHT001 + 5;
	public static final int			SP_SUNRAY_LIGHT007	= SP_SUNRAY_LIGHT001 + 6;
	public static final int			SP_SUNRAY_LIGHT008	= SP_SUNRAY_LIGHT001 + 7;
	public static final int			SP_SUNRAY_LIGHT009	= SP_SUNRAY_LIGHT001 + 8;
	public static final int			SP_SUNRAY_LIGHT010	= SP_SUNRAY_LIGHT001 + 9;
	public static final int			SP_SUNRAY_LIGHT011	= SP_SUNRAY_LIGHT001 + 10;
	public static final int			SP_SUNRAY_LIGHT012	= SP_SUNRAY_LIGHT001 + 11;
	public static final int			SP_SUNRAY_LIGHT013	= SP_SUNRAY_LIGHT001 + 12;
	public static final int			SP_SUNRAY_LIGHT014	= SP_SUNRAY_LIGHT001 + 13;
	public static final int			SP_SUNRAY_LIGHT015	= SP_SUNRAY_LIGHT001 + 14;
	public static final int			SP_SUNRAY_LIGHT016	= SP_SUNRAY_LIGHT001 + 15;
	
	public static final int			SP_SUNRAY_DARK001	= SP_SUNRAY_LIGHT001 + 16;    // 141
	public static final int			SP_SUNRAY_DARK002	= SP_SUNRAY_DARK001 + 1;
	public static final int			SP_SUNRAY_DARK003	= SP_SUNRAY_DARK001 + 2;
	public static final int			SP_SUNRAY_DARK004	= SP_SUNRAY_DARK001 + 3;
	public static final int			SP_SUNRAY_DARK005	= SP_SUNRAY_DARK001 + 4;
	public static final int			SP_SUNRAY_DARK006	= SP_SUNRAY_DARK001 + 5;
	public static final int			SP_SUNRAY_DARK007	= SP_SUNRAY_DARK001 + 6;
	public static final int			SP_SUNRAY_DARK008	= SP_SUNRAY_DARK001 + 7;
	public static final int			SP_SUNRAY_DARK009	= SP_SUNRAY_DARK001 + 8;  //149
	public static final int			SP_SUNRAY_DARK010	= SP_SUNRAY_DARK001 + 9;
	public static final int			SP_SUNRAY_DARK011	= SP_SUNRAY_DARK001 + 10;
	public static final int			SP_SUNRAY_DARK012	= SP_SUNRAY_DARK001 + 11;
	public static final int			SP_SUNRAY_DARK013	= SP_SUNRAY_DARK001 + 12;
	public static final int			SP_SUNRAY_DARK014	= SP_SUNRAY_DARK001 + 13;
	public static final int			SP_SUNRAY_DARK015	= SP_SUNRAY_DARK001 + 14;
	public static final int			SP_SUNRAY_DARK016	= SP_SUNRAY_DARK001 + 15;
	
	
	
	
	/**
	 * In CELLS_SECTORS, opposite cells use negated offsets and have sector numbers four apart. For
	 * example, CSCELL - 18 is sector 0 and CSCELL + 18 is sector 4.
	 */
	private static final int		CSCELL = 40;				    //CENTER OF SUN BOX

	
	// pairs: cell, sector
	static private final int[] CELLS_SECTORS = {
		CSCELL - 18,	0,
		CSCELL - 17,	1,
		CSCELL - 7,		1,
		CSCELL + 2,		2,
		CSCELL + 11,	3,
		CSCELL + 19,	3,
		CSCELL + 18,	4,
		CSCELL + 17,	5,
		CSCELL + 7,		5,
		CSCELL - 2,		6,
		CSCELL - 11,	7,
		CSCELL - 19,	7
	};
	
	/**
	 * The dark rays come first, so indices 0 to 15 hold ids 141 to 156 and indices 16 to 31 hold
	 * 125 to 140. This is the reverse of the numeric order of the two blocks.
	 */
	static private final int[] RAYS_ARRAY = {
		SP_SUNRAY_DARK001, SP_SUNRAY_DARK002, SP_SUNRAY_DARK003, SP_SUNRAY_DARK004, SP_SUNRAY_DARK005, SP_SUNRAY_DARK006, SP_SUNRAY_DARK007, SP_SUNRAY_DARK008, SP_SUNRAY_DARK009, SP_SUNRAY_DARK010, SP_SUNRAY_DARK011, SP_SUNRAY_DARK012, SP_SUNRAY_DARK013, SP_SUNRAY_DARK014, SP_SUNRAY_DARK015, SP_SUNRAY_DARK016,
		SP_SUNRAY_LIGHT001, SP_SUNRAY_LIGHT002, SP_SUNRAY_LIGHT003, SP_SUNRAY_LIGHT004, SP_SUNRAY_LIGHT005, SP_SUNRAY_LIGHT006, SP_SUNRAY_LIGHT007, SP_SUNRAY_LIGHT008, SP_SUNRAY_LIGHT009, SP_SUNRAY_LIGHT010, SP_SUNRAY_LIGHT011, SP_SUNRAY_LIGHT012, SP_SUNRAY_LIGHT013, SP_SUNRAY_LIGHT014, SP_SUNRAY_LIGHT015, SP_SUNRAY_LIGHT016
	};
	
	
	//Init sun stuff
	@Override
	public void init()
	{
		super.init();
		
		// The centre sprites are passed dark before light, the same order as RAYS_ARRAY.
		// CELLS_SECTORS gives 12 pairs: the odd sectors get two cells each and the even sectors
		// get one. For example, 23 and 33 both map to sector 1, while 22 alone maps to sector 0.
		initSun(0, CELLS_SECTORS, RAYS_ARRAY, SP_SUNC_DARK, SP_SUNC_LIGHT, SP_SUN_FLARE, false);
		
	}
}
