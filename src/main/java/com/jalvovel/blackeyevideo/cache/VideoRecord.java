/*
 * A plain holder for one row of the video table; every field is read as text and stays null when
 * no row was found.
 */
package com.jalvovel.blackeyevideo.cache;

public class VideoRecord {
	public String videoId;
	public String path;
	public String serverId;
}
