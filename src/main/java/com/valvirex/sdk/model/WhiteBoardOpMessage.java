/*
 * Describes one whiteboard operation with a url, an int media value and a prop string, and turns
 * it into a JSON string that carries the type from BaseMessage.
 */
package com.valvirex.sdk.model;

import org.json.JSONException;
import org.json.JSONObject;

public class WhiteBoardOpMessage extends BaseMessage{

	private String url;
	private int media;
	private String prop;
	
	public WhiteBoardOpMessage(){
		// Passes 0 to BaseMessage, so getType() returns whatever BaseMessage makes of 0 for every
		// instance.
		super(0);
	}
	
	public WhiteBoardOpMessage(String url, int media, String prop){
		this();
		this.url = url;
		this.media = media;
		this.prop = prop;
	}
	
	public int getMedia() {
		return media;
	}

	public String getProp() {
		return prop;
	}

	public String getUrl() {
		return url;
	}

	public void setMedia(int media) {
		this.media = media;
	}

	public void setProp(String prop) {
		this.prop = prop;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String toJson() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", getType());
			// With a null url, "url" is written as JSON null and media and prop are left out,
			// giving {"type":…,"url":null}.
			json.put("url", getUrl() == null ? JSONObject.NULL : getUrl());
			if (null != getUrl()) {
				json.put("media", media);
				// org.json removes the key when the value is null, so a null prop leaves "prop"
				// out.
				json.put("prop", prop);
			}
		} catch (JSONException e) {
			// Callers get null instead of an exception and need to check for it.
			return null;
		}
		return json.toString();
	}
}
