/*
 * One field of a multipart form body, written through a StreamWriter with MultipartForm.BOUNDARY.
 * Each part writes a boundary line, a Content-Disposition header and its content, followed by
 * CRLF. The runtime type of the value selects text, file or byte-array form.
 */
package com.jalvovel.android;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FormDataPart {
	String name;
	Object value;
	String filename;
	public FormDataPart(String name, Object value) {
		this.name = name;
		this.value = value;
	}
	
	public FormDataPart(String name, Object value, String filename) {
		this.name = name;
		this.value = value;
		this.filename = filename;
	}
	
	public void writeTo(StreamWriter writer) throws IOException {
		// Values that are not a String, File or byte[] write nothing at all, not even the boundary
		// line.
		if(value instanceof String) {
			writer.writeString("--").writeString(MultipartForm.BOUNDARY)
				.writeString("\r\n");
			writer.writeString("Content-Disposition:form-data;name=\"")
				.writeString(name).writeString("\"\r\n\r\n");
			writer.writeString(value.toString()).writeString("\r\n");
		} else if(value instanceof File) {
			File file = (File)value;
			// A missing filename defaults to the file's own name and is stored in the field, so
			// later writes reuse it.
			if(filename == null) {
				filename = file.getName();
			}
			writer.writeString("--").writeString(MultipartForm.BOUNDARY)
				.writeString("\r\n");
			writer.writeString("Content-Disposition:form-data;name=\"")
				.writeString(name).writeString("\";filename=\"" + filename + "\"\r\n");
			// File and byte-array parts are always labelled image/png, whatever their content.
			writer.writeString("Content-Type:image/png\r\n\r\n");
			
			FileInputStream is = new FileInputStream(file);
			// Copies in 8 KB chunks and closes the stream even when a write throws.
			try {
				byte[] b = new byte[8 * 1024];
				int len;
				while ((len = is.read(b)) != -1) {
					writer.write(b, 0, len);
				}
			} finally {
				is.close();
			}
			writer.writeString("\r\n");
		} else if(value instanceof byte[]) {
			byte[] data = (byte[])value;
			writer.writeString("--").writeString(MultipartForm.BOUNDARY)
				.writeString("\r\n");
			writer.writeString("Content-Disposition:form-data;name=\"")
				.writeString(name).writeString("\";filename=\"" + filename + "\"\r\n");
			writer.writeString("Content-Type:image/png\r\n\r\n");
			writer.write(data).writeString("\r\n");
		}
	}
}
