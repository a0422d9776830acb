/*
 * Keeps three shared cameras plus an active and a saved one, each holding a projection matrix
 * built from its bounds and mode and a view Node whose matrix supplies the view transform.
 * initCameras must run before selectCamera or getActive, since it fills the shared array and
 * activates camera 0. Whenever the active camera changes or the y flip toggles, updateProjection
 * runs before updateScreenMatrix, because the combined matrix is built from the projection.
 * applyTransform then uses the inverse of the view matrix to map screen input into camera
 * coordinates.
 */
package game.engine;

public class Camera
{
	/**
	 * Picks the projection in updateProjection: 0 and 1 orthographic, 2 a perspective frustum; any
	 * other value leaves the matrix as setupTarget left it.
	 */
	private int mode=0;

	private Node target=null;

	private static Camera[] cameras=new Camera[3];
	private static Camera activeCamera=null;
	private static Camera savedCamera=null;
	/**
	 * Sign applied to the y scale; with the default -1, the bounds' bottom edge maps to the top of
	 * the screen.
	 */
	private static float yFlip=-1.0f;
	
	private float[] projectionMatrix=new float[16];
	/**
	 * Inverse of the target node's matrix, filled by updateScreenMatrix and read by
	 * applyTransform.
	 */
	private float[] orthoMatrix=new float[16];
	/**
	 * Projection combined with the target node's matrix, rebuilt only by updateScreenMatrix.
	 */
	private float[] combinedMatrix=new float[16];
	
	private float left=0;
	private float right=0;
	private float bottom=0;
	private float top=0;
	private float near=0;
	private float far=0;
	public static void resetCameras()
	{
		initCameras();
	}
	
	public static Camera createCamera(int mode)
	{
		Camera cam=new Camera();
		cam.setupTarget(mode);
		return cam;
	}
	
	//--- INITIALIZATION
	
	public static void initCameras()
	{
		// Each camera's mode equals its index, so cameras 0 and 1 are orthographic and camera 2
		// uses the frustum.
		for (int i=0; i < 3; i++)
		{
			cameras[i] = new Camera();
			cameras[i].setupTarget(i+0);
		}
		
		cameras[0].getTarget().setType(2);
		cameras[0].setBounds(0,Config.screenWidth,0,Config.screenHeight, 2048, -2048);
		
		cameras[1].getTarget().setType(1);
		cameras[1].setBounds(0,Config.screenWidth,0,Config.screenHeight, 2048, -2048);
		
        float ar = 1;
        cameras[2].getTarget().setType(1);
        // With ar at 1 the bounds equal the screen size, and the node is then placed at z equal to
        // minus twice the screen width.
        cameras[2].setBounds(0, (Config.screenWidth * ar), 0, (Config.screenHeight * ar), -10, -8192 * ar);
        cameras[2].getTarget().setPosZ(-Config.screenWidth * ar * 2);
        
		// Activating camera 0 also computes its combined matrix.
		selectCamera(0);
	}
	
	public static Camera getActive()
	{
		return activeCamera;
	}

	/**
	 * Event types 1, 2 and 3 lose the screen offset and then get the full 2D affine part of
	 * orthoMatrix in column-major layout (x' = m0*x + m4*y + m12); type 84 gets only the scale and
	 * rotation terms. Example: if orthoMatrix translates by -100 in x, a touch at x 150 with
	 * offsetX 10 becomes 140 and then 40. Results are truncated to int.
	 */
	public void applyTransform(app.InputEvent ev)
	{
		float[] m=getOrthoMatrix();
		switch (ev.type)
		{
		case 1:
		case 2:
		case 3:
		{
			ev.x-=Config.offsetX;
			ev.y-=Config.offsetY;
			int newx= (int)(ev.x*m[0+0*4]+ev.y*m[0+1*4]+m[0+3*4]);
			int newy= (int)(ev.x*m[1+0*4]+ev.y*m[1+1*4]+m[1+3*4]);
			ev.x = newx;
			ev.y = newy;
		}
				break;
				
			case 84:
			    {
			    	// no translation, only the linear part of the matrix
			    	int newx= (int)(ev.x*m[0+0*4]+ev.y*m[0+1*4]);
			    	int newy= (int)(ev.x*m[1+0*4]+ev.y*m[1+1*4]);
			    	ev.x = newx;
			    	ev.y = newy;
			    }
			    break;
			}
	}

	/**
	 * Recomputes both matrices, so the y flip and any node movement since the last activation take
	 * effect.
	 */
	public static void setActive(Camera cam)
	{
		activeCamera=cam;
		getActive().updateProjection();
		getActive().updateScreenMatrix();
	}
	
	/**
	 * Flushes queued sprites first so they are drawn with the camera they were queued under. Only
	 * one camera is saved; a second push replaces the first.
	 */
	public static void pushCamera()
	{
		SpriteManager.flushBatch();
		savedCamera=activeCamera;
	}
	
	/**
	 * Restores without recomputing, so the saved camera keeps the matrices it last built.
	 */
	public static void popCamera()
	{
		SpriteManager.flushBatch();
		activeCamera = savedCamera;
	}
	
	public static void selectCamera(int camera_id)
	{
		setActive(cameras[camera_id]);
	}
	
	public static Node getMainTransform()
	{
		return cameras[0].getTarget();
	}
	
	public float[] getProjectionMatrix()
	{
		return projectionMatrix;
	}
	
	public float[] getCombinedMatrix()
	{
		return combinedMatrix;
	}
	
	public float[] getOrthoMatrix()
	{
		return orthoMatrix;
	}
	
	/**
	 * Resets the projection and ortho matrices to identity; the combined matrix is rebuilt only by
	 * updateScreenMatrix.
	 */
	public void setupTarget(int mode)
	{
		this.mode=mode;
		
		this.target = new Node(NodeStore.allocNode());
		target.delete();
		GlMath.loadIdentity(projectionMatrix, 0);
		GlMath.loadIdentity(orthoMatrix, 0);
		
	}
	
	/**
	 * Recomputes the projection at once, but the combined matrix waits for updateScreenMatrix.
	 */
	public void setBounds( float left, float right, float bottom, float top, float near, float far)
	{
		this.left=left;
		this.right=right;
		this.bottom=bottom;
		this.top=top;
		this.near=near;
		this.far=far;
		
		updateProjection();
	}
	
	public static void setFlipped(boolean flip)
	{
		if (flip) yFlip=-1; else yFlip=1;
		getActive().updateProjection();
		getActive().updateScreenMatrix();
	}
	
	/**
	 * The node matrix is refreshed first so that both the inverse and the product use its current
	 * transform.
	 */
	public void updateScreenMatrix()
	{
		target.updateMatrix();
		
		GlMath.invertMatrix( target.getMatrices(), target.getMatrixOffset(), orthoMatrix, 0 );
		
		GlMath.multiplyMatrices(combinedMatrix, 0, projectionMatrix, 0, target.getMatrices(), target.getMatrixOffset());
		
	}

	public void updateProjection()
	{
		// Example for camera 0 on an 800-pixel-wide screen: width 800 gives an x scale of 2/800
		// and an x offset of -800/800 = -1, so x 0 maps to -1 and x 800 to 1. Near 2048 and far
		// -2048 give depth -4096 and a z offset of 0.
		float width=(right-left);
		float height=(top-bottom);
        float depth=(far-near);
		float y=yFlip; // flip if needed
		
		switch ( mode )
		{
		case 0:
		case 1:
			// ortho
			GlMath.setScale3( projectionMatrix, 0, 2/width, y*2/height, 2/depth );
            projectionMatrix[12]=-(right+left)/width;
            projectionMatrix[13]=-y*(top+bottom)/height;
            projectionMatrix[14]=-(far+near)/depth;
		break;

		case 2:
			// frustum
			
			GlMath.setScale3(projectionMatrix, 0, (2*near)/width, (2*y*near)/height, (far+near)/depth );
			
			// Elements 8 and 9 carry the off-center terms, and 11 set to -1 copies -z into w for
			// the perspective divide.
			projectionMatrix[8]=-(right+left)/width;
			projectionMatrix[9]=(top+bottom)/height;
			projectionMatrix[11]=-1;
			projectionMatrix[12]=0;
			projectionMatrix[13]=0;
			projectionMatrix[14]=(2*near*far)/depth;
		break;
		}
		
	}
	
	public Node getTarget()
	{
		return target;
	}
	
	
}
