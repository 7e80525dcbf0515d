package com.zallalio.risik.server.engine;

import java.io.Serializable;

public class ManagerGeneric implements Serializable{

	private static final long serialVersionUID = 1L;

	protected EngineEnvironment engine;

	/**
	 * Subclasses add their own state on top of this copy.
	 */
	public @Override ManagerGeneric clone() {

		return this.newInstanceWithEngine(this.getClass());

	}

	/**
	 * Builds an instance through the no-argument constructor of the given class and attaches this
	 * manager's engine, which EngineEnvironment.clone replaces with the new environment; returns
	 * null if the instance cannot be created.
	 */
	public ManagerGeneric newInstanceWithEngine(Class classType) {
		ManagerGeneric clone;
		try {
			clone = (ManagerGeneric) classType.newInstance();
		} catch (Exception e) {
			return null;
		}

		clone.engine = this.engine;

		return clone;
	}
	
	public EngineEnvironment getEngine() {
		return engine;
	}
		
	public void setEngine(EngineEnvironment engine) {
		this.engine = engine;
	}
	
}
