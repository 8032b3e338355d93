/*
 * Holds a message addressed to a set of targets: a target kind, a list of target identifiers and a
 * JSON-RPC style body. The body sets jsonrpc to "2.0" and wraps a notification holding a method
 * name and string params. Its constructors chain, so supplying a method or params fills in the
 * nested notification that the no-argument constructor creates.
 */
package com.gallalin.overflow.core.model;

import java.util.ArrayList;
import java.util.List;

public class PublishMessage {

	public enum TargetType {
		MEMBER_SESSION("MEMBER_SESSION"), MEMBER("MEMBER"), PROBE("PROBE");

		private final String name;

		private TargetType(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}

	private TargetType targetType;

	private List<String> targets;

	private PublishMessageBody message;

	public void setTargetType(TargetType targetType) {
		this.targetType = targetType;
	}

	public TargetType getTargetType() {
		return this.targetType;
	}

	/**
	 * The list is stored as passed, so a later addTarget appends to the caller's own list.
	 */
	public void setTargets(List<String> targets) {
		this.targets = targets;
	}

	/**
	 * Creates the list lazily on first add, so targets stays null until a target is added or set.
	 */
	public void addTarget(String target) {
		if (null == targets) {
			this.targets = new ArrayList<String>();
		}
		this.targets.add(target);
	}

	public List<String> getTargets() {
		return this.targets;
	}

	public void setMessage(PublishMessageBody message) {
		this.message = message;
	}

	public PublishMessageBody getMessage() {
		return this.message;
	}

	public static class PublishMessageBody {
		private String jsonrpc;
		private PublishMessageBodyNotification result;

		public PublishMessageBody() {
			this.jsonrpc = "2.0";
			// The notification is created up front so the other constructors can set its fields
			// without a null check.
			this.result = new PublishMessageBodyNotification();
		}

		public PublishMessageBody(String method) {
			this();
			this.result.setMethod(method);
		}

		public PublishMessageBody(String method, List<String> params) {
			this(method);
			this.result.setParams(params);
		}

		public String getJsonrpc() {
			return jsonrpc;
		}

		public void setJsonrpc(String jsonrpc) {
			this.jsonrpc = jsonrpc;
		}

		public PublishMessageBodyNotification getResult() {
			return result;
		}

		public void setResult(PublishMessageBodyNotification result) {
			this.result = result;
		}

	}

	public static class PublishMessageBodyNotification {
		private String method;
		private List<String> params;

		public String getMethod() {
			return method;
		}

		public void setMethod(String method) {
			this.method = method;
		}

		public List<String> getParams() {
			return params;
		}

		public void setParams(List<String> params) {
			this.params = params;
		}

		/**
		 * Like addTarget, builds the params list on first use.
		 */
		public void addParams(String param) {
			if (null == params) {
				this.params = new ArrayList<String>();
			}
			this.params.add(param);
		}
	}

}
