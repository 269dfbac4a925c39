/*
 * Immutable pair of an image URL and its caption, set in the constructor and only read afterwards.
 */
package org.vv.async;

/**
 * One row of ImageAndTextListAdapter: the URL of its image and its caption.
 */
public class ImageAndText {
	private String picName;
	private String text;

	public ImageAndText(String picName, String text) {
		this.picName = picName;
		this.text = text;
	}

	public String getPicName() {
		return picName;
	}

	public String getText() {
		return text;
	}
}
