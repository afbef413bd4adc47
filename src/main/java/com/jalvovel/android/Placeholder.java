package com.jalvovel.android;

class Placeholder {
}
