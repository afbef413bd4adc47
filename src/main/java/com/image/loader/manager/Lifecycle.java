package com.image.loader.manager;

/** 生命周期 */
public interface Lifecycle {
}
