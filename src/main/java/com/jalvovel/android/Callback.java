package com.jalvovel.android;

import java.io.IOException;

public interface Callback<T> {

	void onSuccess(T response) throws IOException;

	void onError(String message);
}
