package xh.overseas.report.task;

/**
 * One report to a reporter, run in order on the SDK's task thread; it tells ReportManager when it
 * is done.
 */
public abstract class BaseTask implements Runnable {
}
