package com.zalrilin.qile.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

	private static final ExecutorService cachedPool = Executors.newCachedThreadPool();

	/** The one cached pool that background work shares. */
	public static ExecutorService threadCachedPool() {
		return cachedPool;
	}
}
