/*
 * Abstract base for paged list fragments. onCreateView lets the subclass set layoutId in initViews
 * before inflating. onActivityCreated fills annotated public View fields through ViewInjector and
 * marks the fragment as created. Each instance owns one PullListController, whose setup reads
 * loadOnStart and needsRefresh to decide on a first load.
 */
package com.jalvovel.android;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 分页列表Fragment基类<br><br>
 * 
 */
public abstract class BaseListFragment extends Fragment {
	
    /** 标记fragment内容是否有发生更改，等待刷新，true需要刷新，false不需刷新 */
    public boolean needsRefresh = true;
    
    /** 当Fragment出现的时候自动加载视图 */
    public boolean loadOnStart = false;
    
    /** fragment是否被创建了 */
    public boolean created = false;
    
    /** 分页管理器 */
	private PullListController pager = new PullListController();

	/** 布局Id */
    protected int layoutId;
    
    /** 初始化视图 */
    protected abstract void initViews();
    
    /** 刷新界面数据 */
    protected abstract void refreshData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {

    	/* 初始化视图 */
        initViews();
        // initViews has already run, so a subclass must have assigned layoutId by this point.
        View root = inflater.inflate(layoutId, container, false);
  
        return root;
    }

    /** 视图对象初始化完毕 */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Injection waits until here because getView returns the root only after onCreateView has
        // returned.
        super.onActivityCreated(savedInstanceState);

        // 视图注入
        ViewInjector.inject(this);
        
        // 视图创建完毕，需要刷新
        created = true;

    }

	/**
	 * @return the pager
	 */
	public PullListController getPager() {
		return pager;
	}
    
    
    
}
