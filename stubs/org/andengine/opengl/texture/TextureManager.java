/*
 * Stand-in for AndEngine, which no registry here serves: only the members this project calls.
 * It keeps the state the project sets and draws nothing.
 */
package org.andengine.opengl.texture;

import java.util.HashSet;
import java.util.Set;

/** Keeps the textures that have been loaded. */
public class TextureManager {
	private final Set<ITexture> mTexturesLoaded = new HashSet<ITexture>();

	public void loadTexture(ITexture pTexture) {
		mTexturesLoaded.add(pTexture);
	}
}
