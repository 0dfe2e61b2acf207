/*
 * Fetches the library feed over HTTP as a background Operation and merges it into the library
 * model. Existing folios are retitled, unknown ids become new folios, and folios missing from the
 * feed are removed from the model and deleted from the database. Every model change uses the
 * modification key that Operation received at registration. After a full merge, the Last-Modified
 * header is stored so the next run can send it back as If-Modified-Since.
 */
package com.dalbevan.android.magazine.library.operation;

import com.dalbevan.android.magazine.configuration.SettingsService;
import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.model.Folio;
import com.dalbevan.android.magazine.model.FolioFactory;
import com.google.common.io.CharStreams;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Brings the library model in line with the library feed, {"folios":[{"id":…,"title":…}]}. A feed
 * that is not modified since the last update changes nothing; a cancel stops it between steps.
 */
public class LibraryUpdate extends Operation<Void>
{
	private final LibraryModel _libraryModel;
	private final SettingsService _settingsService;
	private final FolioFactory _folioFactory;

	LibraryUpdate(LibraryModel libraryModel, SettingsService settingsService, FolioFactory folioFactory)
	{
		// The model is both the owner that registers this operation and the object it changes;
		// true marks the operation as state-changing.
		super(libraryModel, true);
		_libraryModel = libraryModel;
		_settingsService = settingsService;
		_folioFactory = folioFactory;
	}

	@Override
	protected void doWork() throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(_settingsService.getLibraryUrl()).openConnection();
		try
		{
			String lastModified = _libraryModel.getServerLastModifiedDate();
			if (lastModified != null)
			{
				// Must be set before getResponseCode, because that call sends the request.
				connection.setRequestProperty("If-Modified-Since", lastModified);
			}
			// A 304 leaves the model untouched, and a cancel noticed here also stops before any
			// change.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_NOT_MODIFIED || isCancelled())
			{
				return;
			}
			String feed = CharStreams.toString(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			JSONArray feedFolios = new JSONObject(feed).getJSONArray("folios");

			// What is left in this map at the end is no longer in the feed.
			Map<String, Folio> oldFolios = _libraryModel.getFolios().clone();
			List<Folio> newFolios = new ArrayList<Folio>();
			for (int i = 0; i < feedFolios.length() && !isCancelled(); i++)
			{
				JSONObject feedFolio = feedFolios.getJSONObject(i);
				// getString throws when an entry has no id, which fails the whole update before
				// any folio is added or removed; a missing title only yields optString's default.
				String id = feedFolio.getString("id");
				// Example: the model holds a and b and the feed lists a and c. a is taken out of
				// the map and retitled, c is created and queued as new, and b is left in the map
				// and dropped below.
				Folio folio = oldFolios.remove(id);
				if (folio == null)
				{
					folio = _folioFactory.createFolio(id);
					newFolios.add(folio);
				}
				folio.setTitle(_modificationKey, feedFolio.optString("title"));
			}
			// A cancel here leaves the titles of existing folios already changed, but nothing has
			// been added or removed.
			if (isCancelled())
			{
				return;
			}
			_libraryModel.addFolios(_modificationKey, newFolios);
			// A cancel here keeps the added folios but skips the removals, and the stored date is
			// not updated, so the next run asks again with the previous date.
			if (isCancelled())
			{
				return;
			}
			List<Folio> droppedFolios = new ArrayList<Folio>(oldFolios.values());
			_libraryModel.removeFolios(_modificationKey, droppedFolios);
			for (Folio folio : droppedFolios)
			{
				folio.unpersist();
			}
			// Stored only after the whole merge, so a failed or cancelled run never records this
			// response's date.
			_libraryModel.setServerLastModifiedDate(_modificationKey, connection.getHeaderField("Last-Modified"));
			_libraryModel.persist();
		}
		finally
		{
			// Runs on every path, including the 304 and cancel returns and any exception.
			connection.disconnect();
		}
	}
}
