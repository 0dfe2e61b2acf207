/*
 * Creates each folio and puts it into the model object cache under its id before returning it.
 */
package com.dalbevan.android.magazine.model;

import com.dalbevan.android.magazine.persistence.ModelObjectCache;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class FolioFactory
{
	@Inject ModelObjectCache _modelObjectCache;

	@Inject
	public FolioFactory()
	{
	}

	/**
	 * The new folio goes through the cache, so it is injected like a folio loaded from the
	 * database.
	 */
	public Folio createFolio(String id)
	{
		Folio folio = new Folio(id);
		_modelObjectCache.put(Folio.class, id, folio);
		return folio;
	}
}
