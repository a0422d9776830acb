/*
 * Stores one mesh as interleaved float vertices and 16-bit indices in direct native-order buffers,
 * and mirrors both into GL buffer objects. allocate must run first: it derives the layout from the
 * format bits, sizes the client buffers, can generate quad indices, creates the GL buffers and
 * registers the mesh with RenderMode.meshRegistry. The set methods write only the client-side
 * copy. setVertices and setIndices upload right away, while setPositions, setTexCoords and
 * setColors need a later uploadVertices. draw binds the buffers, points attribute locations 0 to 4
 * at the layout and issues one indexed draw.
 */
package game.engine;

import android.annotation.TargetApi;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;

public class MeshBuffer
{
	// When true, setPositions/setTexCoords/setColors leave the vertex data untouched.
	public static boolean bypassUpload=false;
	// When false, draw() does nothing.
	public static boolean drawEnabled=true;

	// Two triangles for every quad of four vertices.
	private static final char[] quadIndexPattern = {0, 1, 2,  2, 1, 3};

	private FloatBuffer vertexData = null;
	private CharBuffer indexData = null;
	/**
	 * Number of vertices; times the stride it sizes the client vertex buffer in floats.
	 */
	int vertexCount;
	/**
	 * Holds triangles, not indices; allocate divides its index count by 3.
	 */
	private int triangleCount;
	/*package*/  int format;
	/*package*/ int stride;
	/*package*/ int[] attribOffsets = new int[5];
	/*package*/  int[] attribSizes = new int[5];

	private int vertexBufferId = -1;
	private int indexBufferId = -1;
	/**
	 * Stays false while allocate rebuilds the buffers, and draw skips the mesh until it is true.
	 */
	private boolean uploaded = false;

	/**
	 * The last argument counts indices, not triangles. Any existing GL buffers are deleted before
	 * new ones are made, so repeated calls replace the buffers rather than add to them.
	 */
	public void allocate(int vertexCount, int format, int triangleCount)
	{
		// -1 builds quad indices for every four vertices
		boolean quadMode = triangleCount == -1;
		if (quadMode)
		{
			triangleCount = (vertexCount / 4) * 6;
		}

		uploaded = false;

		this.vertexCount = vertexCount;
		if (vertexData != null)
		{
			vertexData.clear();
			indexData.clear();
		}

		setFormat(format);

		allocateVertexData();

		this.triangleCount = triangleCount / 3;

		// 16bit indices
		ByteBuffer ibb = ByteBuffer.allocateDirect(triangleCount * 2);
		ibb.order(ByteOrder.nativeOrder());
		indexData = ibb.asCharBuffer();
		if (quadMode)
		{
			indexData.position(0);
			for (int i = 0; i < triangleCount; i++)
			{
				// Each group of six indices repeats the pattern shifted by 4 vertices per quad.
				// Example with 8 vertices: 12 indices, 4 triangles and a 24-byte buffer holding
				// 0,1,2,2,1,3,4,5,6,6,5,7.
				indexData.put((char)(quadIndexPattern[i%6]+(i/6)*4));
			}
		}
		indexData.position(0);

		if (vertexBufferId != -1)
		{
			GLES20.glDeleteBuffers(2, new int[] {vertexBufferId, indexBufferId}, 0);
		}
		createBuffers();
		RenderMode.meshRegistry.register(this);

		uploaded = true;
	}

	public int getTriangleCount()
	{
		return triangleCount;
	}

	/**
	 * Reads exactly getTriangleCount()*3 values, so the array must hold at least that many; the
	 * cast to char keeps the low 16 bits of each value.
	 */
	public void setIndices(int[] indices)
	{
		indexData.position(0);
		for (int i=0; i < triangleCount * 3; i++)
		{
			indexData.put((char)indices[i]);
		}
		uploadIndices(0, 0);
	}

	/**
	 * Only recomputes the layout; the client vertex buffer keeps its old size until
	 * allocateVertexData runs.
	 */
	public void setFormat(int format)
	{
		this.format = format;
		this.stride = computeAttribLayout(format, attribOffsets, attribSizes);
	}

	/**
	 * Compute the per-attribute offsets (in floats) and component counts implied by {@code format},
	 * and return the total stride in floats.  If {@code outOffsets}/{@code outSizes} are
	 * non-null they are filled (length must be at least 5).
	 */
	public static int computeAttribLayout(int format, int[] outOffsets, int[] outSizes)
	{
		// Offsets are in floats. Example for format 0x3B: 3 position floats at 0, a normal at 3, a
		// color of size 4 at 6 and one UV set at 10, for a stride of 12. Entries for absent
		// attributes are not written.
		int offset = 0;
		int posComponents = format & 0x7;

		if (outOffsets != null)
		{
			outOffsets[0] = offset;
			outSizes[0] = posComponents;
		}
		offset += posComponents;

		if ((format & 8) != 0)
		{
			if (outOffsets != null)
			{
				outOffsets[1] = offset;
				outSizes[1] = 3;
			}
			offset += 3;
		}

		if ((format & 16) != 0)
		{
			if (outOffsets != null)
			{
				outOffsets[2] = offset;
				outSizes[2] = 4;
			}
			offset += 4;
		}

		if ((format & 0x60) != 0)
		{
			// Bits 5 and 6 give the number of two-float UV sets, 0 to 3.
			int uvSize = ((format & 0x60) >> 5) * 2;
			if (outOffsets != null)
			{
				outOffsets[3] = offset;
				outSizes[3] = uvSize;
			}
			offset += uvSize;
		}

		if ((format & 0x700) != 0)
		{
			// Bits 8 to 10 give 0 to 7 pairs of floats for attribute 4.
			int extraSize = ((format & 0x700) >> 8) * 2;
			if (outOffsets != null)
			{
				outOffsets[4] = offset;
				outSizes[4] = extraSize;
			}
			offset += extraSize;
		}

		return offset;
	}

	public void allocateVertexData()
	{
		// Four bytes per float; a stride of 12 with 100 vertices takes 4800 bytes.
		ByteBuffer vbb = ByteBuffer.allocateDirect(vertexCount*stride*4);

		vbb.order(ByteOrder.nativeOrder());
		vertexData = vbb.asFloatBuffer();
		vertexData.position(0);
	}

	
	
	@TargetApi(9)
	public void draw(int firstTriangle, int numTriangles)
	{
		// Nothing is drawn for numTriangles 0, while drawEnabled is off, or before allocate has
		// finished.
		if (drawEnabled && uploaded && numTriangles != 0)
		{
			int elementCount = numTriangles == 0 ? indexData.length() : numTriangles * 3;
			
			checkGlError();
			
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
			checkGlError();
			bindAttributes();
			checkGlError();
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
			// The last argument is a byte offset into the index buffer, with three 2-byte indices
			// per triangle, so firstTriangle 4 starts at byte 24. Both buffers are unbound
			// afterwards.
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, elementCount, GLES20.GL_UNSIGNED_SHORT, firstTriangle * 3 * 2);
			GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
			GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
		}
	}


	private void checkGlError()
	{
		DeviceUtils.checkGlError();
	}

	// Format of the last attribute binding.
	private static int lastFormat=0;
	// Registry handle recorded at the last attribute binding.
	private static int lastBoundHandle=-1;

	@TargetApi(9)
	private void bindAttributes()
	{
		// GL takes the stride in bytes, and the offsets below are scaled by 4 for the same reason.
		int stride_b = stride * 4;

		checkGlError();

		int size = attribSizes[0];
		GLES20.glEnableVertexAttribArray(0);
		GLES20.glVertexAttribPointer(0, size, GLES20.GL_FLOAT, false, stride_b, 0);
		// A zero offset, which is where position sits, is read as the attribute being absent.
		if ( attribOffsets[1]!=0 )
		{
			GLES20.glEnableVertexAttribArray(1);
			GLES20.glVertexAttribPointer(1, 3, GLES20.GL_FLOAT, false, stride_b, attribOffsets[1] * 4);
		}
		else
			GLES20.glDisableVertexAttribArray(1);
		checkGlError();
		if ( attribOffsets[2]!=0 )
		{
			GLES20.glEnableVertexAttribArray(2);
			GLES20.glVertexAttribPointer(2, 4, GLES20.GL_FLOAT, false, stride_b, attribOffsets[2] * 4);
		}
		else
			GLES20.glDisableVertexAttribArray(2);

		checkGlError();

		// Attributes 3 (UV) and 4 are disabled when the format lacks them.
		if (attribOffsets[3] != 0)
		{
			GLES20.glEnableVertexAttribArray(3);
			GLES20.glVertexAttribPointer(3, attribSizes[3], GLES20.GL_FLOAT, false, stride_b, attribOffsets[3] * 4);
		}
		else
		{
			GLES20.glDisableVertexAttribArray(3);
		}

		if (attribOffsets[4] != 0)
		{
			GLES20.glEnableVertexAttribArray(4);
			GLES20.glVertexAttribPointer(4, attribSizes[4], GLES20.GL_FLOAT, false, stride_b, attribOffsets[4] * 4);
		}
		else
		{
			GLES20.glDisableVertexAttribArray(4);
		}

		// Records the registry handle and format of the last binding, in static fields shared by
		// every mesh.
		lastBoundHandle=RenderMode.meshRegistry.currentHandle();
		lastFormat=format;
	}

	/**
	 * offset and count are in vertices. The floats go in at the buffer's current position, which
	 * uploadVertices leaves at 0, so each call writes from vertex 0; then the whole buffer is
	 * uploaded.
	 */
	public void setVertices(float[] data, int offset, int count)
	{
		vertexData.put(data,offset*stride,count*stride);
		uploadVertices(0,0);
	}

	@TargetApi(8)
	public void uploadVertices(int start, int count)
	{
		vertexData.position(0);
		// A count of 0 means through the last vertex. Example with 10 vertices, start 2 and count
		// 0: 8 vertices are sent to byte offset 2*stride*4. The client buffer is rewound first, so
		// the data is read from its start.
		int elementCount = count == 0 ? vertexCount - start : count;
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
		GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, start * stride * 4, elementCount * stride * 4, vertexData);
		checkGlError();
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
	}

	@TargetApi(8)
	public void uploadIndices(int start, int count)
	{
		indexData.position(0);
		// Counts here are in indices of 2 bytes each.
		int elementCount = count == 0 ? indexData.length() - start : count;
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
		GLES20.glBufferSubData(GLES20.GL_ELEMENT_ARRAY_BUFFER, start * 2, elementCount * 2, indexData);
		checkGlError();
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
	}
	
	/** Set the positions (2 or 3 components) of vertices [first_vertexToSet..+count) to the data in positions[first_srcIndex..]. */
	public void setPositions(float[] positions, int first_srcIndex, int first_vertexToSet, int count)
	{
		if ( !bypassUpload )
		{
			// Absolute puts leave the buffer position alone. Example with stride 5: vertex 2
			// starts at float 10, and each step moves one stride. Position sizes other than 2 or 3
			// write nothing.
			int dst = 0 + (first_vertexToSet * stride);
		
			int src = first_srcIndex * attribSizes[0];
			int end = src + count * attribSizes[0];

			switch(attribSizes[0])
			{
				case 3:
					while (src < end)
					{
						vertexData.put(dst, positions[src]);
						vertexData.put(dst + 1, positions[src+1]);
						vertexData.put(dst + 2, positions[src+2]);
						dst += stride;
						src += 3;
					}
				break;

				case 2:
					while (src < end)
					{
						vertexData.put(dst, positions[src]);
						vertexData.put(dst + 1, positions[src+1]);
						dst += stride;
						src+=2;
					}
				break;
				
			}
		}
	}
	
	/** Set the UV0 (texture uv set 0) coordinates of vertices [first_vertexToSet..+count) to the data in uvs0[first_srcIndex..]. */
	public void setTexCoords(float[] uvs0, int first_srcIndex, int first_vertexToSet, int count)
	{
		if ( !bypassUpload )
		{
			// Always two floats per vertex, written at each vertex's UV offset.
			int dst = attribOffsets[3] + (first_vertexToSet * stride);
		
			int src = first_srcIndex * 2;
			int end = src + count * 2;
		
			while ( src < end )
			{
				vertexData.put(dst, uvs0[src]);
				vertexData.put(dst + 1, uvs0[src+1]);
				dst += stride;
				src+=2;
			}
		}
	}
	
	/**
	 * Set the color (RGBA) of quads [first_vertexToSet..+count): all four vertices of a quad
	 * get the same color from colors[first_srcIndex..].
	 */
	public void setColors(float[] colors, int first_srcIndex, int first_vertexToSet, int count)
	{		
		if ( !bypassUpload )
		{
			// first_vertexToSet counts quads here, hence the extra factor of 4.
			int dst = attribOffsets[2] + (first_vertexToSet * 4 * stride);
		
			int src = first_srcIndex * 4;
			int end = src + count * 4;

		
			// src advances once per vertex, and srcRGBA rounds it down to a multiple of 4, so each
			// source color fills four vertices. Example: first_srcIndex 1 with count 1 copies
			// colors[4..7] into all four vertices of the quad.
			while ( src < end )
			{
				int srcRGBA = (src / 4) * 4;

				vertexData.put(dst + 0, colors[srcRGBA + 0]);
				vertexData.put(dst + 1, colors[srcRGBA + 1]);
				vertexData.put(dst + 2, colors[srcRGBA + 2]);
				vertexData.put(dst + 3, colors[srcRGBA + 3]);
				dst += stride;
				src += 1;
			}
		}
	}
	

	@TargetApi(8)
	public void createBuffers()
	{
		int[] t = new int[1];
		GLES20.glGenBuffers(1, t, 0);
		vertexBufferId = t[0];
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferId);
		// Vertex data gets a dynamic usage hint and index data a static one; both buffers are left
		// bound.
		GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, vertexData.capacity() * 4, vertexData, GLES20.GL_DYNAMIC_DRAW);
		checkGlError();
		
		GLES20.glGenBuffers(1, t, 0);
		indexBufferId = t[0];
		GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexBufferId);
		GLES20.glBufferData(GLES20.GL_ELEMENT_ARRAY_BUFFER, indexData.length() * 2, indexData, GLES20.GL_STATIC_DRAW);
		checkGlError();
	}

}
