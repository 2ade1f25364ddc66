/*
 * Installs itself as the process-wide uncaught-exception handler on construction and keeps the
 * previous one. On a crash it walks the cause chain: a ServiceStopException anywhere stops
 * StatisticsService, otherwise the ErrorReporter is flushed. In both cases the crash then goes to
 * the previous handler.
 */
package statistics;

import android.content.Intent;
import android.os.Process;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	//系统默认的UncaughtException处理类
	public final Thread.UncaughtExceptionHandler mDefaultHandler;

	public final ErrorReporter owner; //父容器，用于调用其中方法
	
	//构造方法，传入一个errorReporter实例
	public CrashHandler(ErrorReporter errorReporter){
		owner = errorReporter;
		//获取系统默认的UncaughtException处理器
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		//设置该CrashHandler为系统默认的
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		Throwable current = ex;
		//往上溯源依次判断是否存在ServiceStopException
		while (true) {
			if (current != null) {
				if (current instanceof ServiceStopException) { 			
					owner.appContext.stopService(new Intent(owner.appContext, StatisticsService.class));							//使传过来的实例owner停止StatisticsService服务
					break;
				}
				current = current.getCause();
			} else {
				StringWriter stringWriter = new StringWriter();
				PrintWriter printWriter = new PrintWriter(stringWriter);

				ex.printStackTrace(printWriter);
				// After the full trace, each cause is printed again on its own.
				for (Throwable cause = ex.getCause(); cause != null; cause = cause.getCause()) {
					cause.printStackTrace(printWriter);
				}
				printWriter.close();
				String trace = stringWriter.toString();
				trace = trace.replaceAll("(\r\n|\n\r|\n|\r)", "<br>");
	
				ErrorReporter.flush(owner);
				break;
			}
		}
		// Passing the crash on keeps the platform's normal reporting and termination; with no
		// previous handler the process kills itself with exit status 10.
		if(mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Process.killProcess(Process.myPid());
			System.exit(10);
		}
		
	}
}
