package com.drarino.ad.sdk.tracking;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**Tracking process controller.
 * 
 * @see com.drarino.ad.sdk.tracking.TrackingListener*/
public final class TrackingManager implements TrackingListener {
	/**Instance.*/
	private static TrackingManager instance;
	/**Max thread number.*/
	public static final int MAX_THREADS = 9;
	
	/**Thread pool.*/
	private ExecutorService executor;
	/**Context provided from caller.*/
	Context context;

	/**The list of WebViews.*/
	ArrayList<TrackingWebView> webViewPool;

	/**Short-term tracking events on queue.*/
	private ArrayList<TrackingEvent> events;
	/**In-process tracking tasks.*/
	private ArrayList<TrackingTask> tasks;

	/**Singleton.*/
	public static synchronized TrackingManager getInstance() {
		// Synchronized, so concurrent first calls share one instance.
		if (instance == null) {
			instance = new TrackingManager();
		}
		return instance;
	}

	/**Constructor.*/
	private TrackingManager() {
		super();
	}

	/**
	 * Must run before any track call, because events, tasks and the executor are created only
	 * here. new Handler() binds to the calling thread's looper, so that thread needs one.
	 */
	public final void init(Context context) {
		events = new ArrayList<TrackingEvent>();
		webViewPool = new ArrayList<TrackingWebView>();
		// At most nine tasks run at once. Queued tasks already hold their WebView while they wait.
		executor = Executors.newFixedThreadPool(MAX_THREADS);
		tasks = new ArrayList<TrackingTask>();

		this.context = context;
		//Initialize pool.
		new Handler().post(new PoolFillTask(this));
	}

	/**Reset tracking events and urls list.*/
	private void resetEvents() {
		events = new ArrayList<TrackingEvent>();
	}
	
	private static void releaseResources() {
	}

	private static void releaseExecutor() {
	}
	
	/**Check whether the url has been tracked.
	 * @param event		Tracking event.
	 * @param type		Tracking type.
	 * @return boolean.
	 * */
	private boolean hasTracked(TrackingEvent event, int type) {
		boolean result = false;
		if (type == TrackType.TYPE_IMPRESSION && event.impressed) {
			result = true;
			
		} else if (type == TrackType.TYPE_CLICK && event.clicked) {
			result = true;
			
		} else {
			// No flag is set for this type, so it counts as tracked only if a task with the same
			// URL and type is in flight.
			for (TrackingTask task : tasks) {
				//Checks whether the event is in process.
				if (task.event.url.equals(event.url) && task.type == type) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * Same marking as finishTask's success branch, but the WebView is not released and the task is
	 * not removed.
	 */
	private void updateEvent(TrackingTask task, boolean isSuccess) {
		//Mark tracked.
		if (isSuccess) {
			TrackingEvent fromQueue = null;
			int index = 0;
			for (TrackingEvent inQueue : events) {
				if (task.event.url.equals(inQueue.url)) {
					fromQueue = inQueue;
					break;
				}
				index++;
			}
			if (fromQueue != null) {
				//Update task from queue.
				if (task.type == TrackType.TYPE_IMPRESSION) {
					fromQueue.impressed = true;
				} else if (task.type == TrackType.TYPE_CLICK) {
					fromQueue.clicked = true;
				}
				events.set(index, fromQueue);
			}
		}
	}
	
	private synchronized void finishTask(TrackingTask task, boolean isSuccess) {
		//Mark tracked.
		if (isSuccess) {
			TrackingEvent fromQueue = null;
			int index = 0;
			for (TrackingEvent inQueue : events) {
				if (task.event.url.equals(inQueue.url)) {
					fromQueue = inQueue;
					break;
				}
				index++;
			}
			if (fromQueue != null) {
				//Update task from queue.
				if (task.type == TrackType.TYPE_IMPRESSION) {
					fromQueue.impressed = true;
				} else if (task.type == TrackType.TYPE_CLICK) {
					fromQueue.clicked = true;
				}
				events.set(index, fromQueue);
			}
		}
		// The WebView is released on both success and failure, so submitTask can reuse it.
		task.webViewHolder.inUse = false;
		tasks.remove(task);
		
	}
	
	private synchronized void submitTask(TrackingEvent event, int type) {
		//Checks whether the task has dealt with.
		boolean isHandled = false;
		if (type == TrackType.TYPE_IMPRESSION && event.impressed) {
			isHandled = true;
		} else if (type == TrackType.TYPE_CLICK && event.clicked) {
			isHandled = true;
		} else {
			// Duplicate guard: same URL and type already in flight means no second task.
			for (TrackingTask task : tasks) {
				if (task.event.url.equals(event.url) && task.type == type) {
					isHandled = true;
				}
			}
		}
		if (isHandled) {
			return;
		}
		//Find out an idle WebView.
		TrackingWebView webViewHolder = null;
		//Lookup in the pool.
		for (TrackingWebView holder : webViewPool) {
			// Reuses the first idle WebView. If all are busy, or the pool is not yet filled, a new
			// one is added, so the pool can grow past nine.
			if (!holder.inUse) {
				webViewHolder = holder;
				break;
			}
		}
		if (webViewHolder == null) {
			webViewHolder = new TrackingWebView(context);
			webViewPool.add(webViewHolder);
		}
		TrackingTask task = new TrackingTask(webViewHolder, event, type, this);
		tasks.add(task);
		//Start tracking task.
		executor.execute(task);
	}
	
	private synchronized void track(String url, int type) {
		// Null or empty URLs are ignored.
		if (!TextUtils.isEmpty(url)) {
			TrackingEvent event = null;
			if (events != null && !events.isEmpty()) {
				for (TrackingEvent fromQueue : events) {
					if (fromQueue.url.equals(url)) {
						event = fromQueue;
						break;
					}
				}
			}
			// One event per URL, shared by impression and click, so a click can see the impression
			// flag.
			if (event == null) {
				event = new TrackingEvent(url);
				events.add(event);
			}
			submitTask(event, type);//Start async loading.
		}
	}
	
	/**Tracks impression.
	 * @param url		Impression URL.*/
	public static void trackImpression(String url) {
		getInstance().track(url, TrackType.TYPE_IMPRESSION);
	}
	
	/**Tracks click.
	 * @param url		click URL.*/
	public static void trackClick(String url) {
		getInstance().track(url, TrackType.TYPE_CLICK);
	}
	
	@Override
	public final void onSuccess(TrackingTask task) {
		// Reached from the WebView client on the main thread; finishTask takes this object's lock.
		finishTask(task, true);
	}

	@Override
	public final void onFailure(TrackingTask task) {
		finishTask(task, false);
	}
}
