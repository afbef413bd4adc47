package com.jalvovel.android;

import java.io.IOException;
import java.io.OutputStream;

class StreamWriter {
  private OutputStream stream;
  private String charset;

  public StreamWriter(OutputStream stream, String charset) {
    this.stream = stream;
    this.charset = charset;
  }

  public StreamWriter writeString(String str) throws IOException {
    return write(str.getBytes(charset));
  }

  public StreamWriter write(byte[] bytes) throws IOException {
    stream.write(bytes);
    return this;
  }

  public StreamWriter write(byte[] bytes, int offset, int count) throws IOException {
    stream.write(bytes, offset, count);
    return this;
  }

}
