package com.valroto.common;

/**
 * Static logger writing to standard error; a message is printed only when its level is at or above
 * the current level.
 */
public class Log {

	/**
	 * 日志级别 "debug"
	 */
	public final static int DEBUG = 1;
	/**
	 * 日志级别 "info"
	 */
	public final static int INFO = 2;
	/**
	 * 日志级别 "warn"
	 */
	public final static int WARN = 3;
	/**
	 * 日志级别 "error"
	 */
	public final static int ERROR = 4;
	/**
	 * 日志级别 "off"
	 */
	public final static int OFF = 5;

	/**
	 * 日志级别
	 */
	protected static int levelInt = INFO;

	/**
	 * All methods are static, so no instance is needed.
	 */
	public Log() {
	}

	/**
	 * 得到当前日志级别
	 * 
	 * @return int
	 */
	public static int getLogLevel() {
		return levelInt;
	}

	/**
	 * 设置日志级别
	 * 
	 * @param level
	 */
	public static void setLevel(int level) {
		levelInt = level;
	}

	/**
	 * 打印DEBUG日志
	 * 
	 * @param message
	 *            String
	 */
	public static void debug(String message) {
		// Debug prints only when the level is DEBUG; the default INFO hides it.
		if (levelInt <= DEBUG) {
			addLogMessage(message, DEBUG, null);
		}
	}

	/**
	 * 打印DEBUG日志
	 * 
	 * @param message
	 *            String
	 * @param t
	 *            Throwable
	 */
	public static void debug(String message, Throwable t) {
		if (levelInt <= DEBUG) {
			addLogMessage(message, DEBUG, t);
		}
	}

	/**
	 * 打印INFO日志
	 * 
	 * @param message
	 *            String
	 */
	public static void info(String message) {
		if (levelInt <= INFO) {
			addLogMessage(message, INFO, null);
		}
	}

	/**
	 * 打印INFO日志
	 * 
	 * @param message
	 *            String
	 * @param t
	 *            Throwable
	 */
	public static void info(String message, Throwable t) {
		if (levelInt <= INFO) {
			addLogMessage(message, INFO, t);
		}
	}

	/**
	 * 打印WARN日志
	 * 
	 * @param message
	 *            String
	 */
	public static void warn(String message) {
		if (levelInt <= WARN) {
			addLogMessage(message, WARN, null);
		}
	}

	/**
	 * 打印WARN日志
	 * 
	 * @param message
	 *            String
	 * @param t
	 *            Throwable
	 */
	public static void warn(String message, Throwable t) {
		if (levelInt <= WARN) {
			addLogMessage(message, WARN, t);
		}
	}

	/**
	 * 打印ERROR日志
	 * 
	 * @param message
	 *            String
	 */
	public static void error(String message) {
		// Error prints at every level below OFF, since OFF is 5.
		if (levelInt <= ERROR) {
			addLogMessage(message, ERROR, null);
		}
	}

	/**
	 * 打印error日志
	 * 
	 * @param message
	 *            String
	 * @param t
	 *            Throwable
	 */
	public static void error(String message, Throwable t) {
		if (levelInt <= ERROR) {
			addLogMessage(message, ERROR, t);
		}
	}

	/**
	 * 添加日志信息
	 * 
	 * @param message
	 *            String
	 * @param level
	 *            int
	 * @param throwable
	 *            Throwable
	 */
	private static void addLogMessage(String message, int level,
			Throwable throwable) {
		// A null message prints as an empty line after the level tag.
		if (message == null) {
			message = "";
		}
		String text = message;
		if (throwable != null) {
			text += ("\n" + throwable.toString());
		}
		System.err.print("[");
		System.err.print(level);
		System.err.print("] ");
		// The stack trace follows on standard error through printStackTrace, under the level and
		// message.
		System.err.println(message);
		if (throwable != null) {
			throwable.printStackTrace();
		}
	}
}
