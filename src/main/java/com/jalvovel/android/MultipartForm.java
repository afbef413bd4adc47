package com.jalvovel.android;

import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public class MultipartForm {

	public static final String BOUNDARY  = "---------------------------1a8n6g8r8o4i2d8c4o2m0";
	
	
	private LinkedList<FormDataPart> parts = new LinkedList<FormDataPart>();

	public MultipartForm addPart(FormDataPart part) {
		parts.add(part);
		return this;
	}

	public void writeTo(StreamWriter writer) throws IOException {
		Iterator<FormDataPart> it = parts.iterator();
		while (it.hasNext()) {
			FormDataPart part = it.next();
			part.writeTo(writer);
		}

		writer.writeString("--").writeString(BOUNDARY).writeString("--\r\n");
	}
}
