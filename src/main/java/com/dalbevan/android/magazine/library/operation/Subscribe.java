/*
 * Checks a purchase response on a background thread. When it is a paid purchase of this product,
 * adds one subscription to the library model under the model's modification key.
 */
package com.dalbevan.android.magazine.library.operation;

import com.dalbevan.android.magazine.library.model.LibraryModel;
import com.dalbevan.android.magazine.model.Subscription;
import com.dalbevan.android.magazine.purchasing.PurchasingService;

import java.util.Collections;
import java.util.Date;

/**
 * Adds a subscription, started now, for a paid purchase of the product.
 */
public class Subscribe extends Operation<Void>
{
	private final LibraryModel _libraryModel;
	private final String _productId;
	private final PurchasingService.PurchaseResponse _purchaseResponse;

	Subscribe(LibraryModel libraryModel, String productId, PurchasingService.PurchaseResponse purchaseResponse)
	{
		super(libraryModel, true);
		_libraryModel = libraryModel;
		_productId = productId;
		_purchaseResponse = purchaseResponse;
	}

	@Override
	protected void doWork()
	{
		// Example: productId "x" with a paid response for "y" adds nothing. productId must not be
		// null, since equals is called on it.
		if (_purchaseResponse.isPaid() && _productId.equals(_purchaseResponse.getProductId()))
		{
			// The start date is taken when doWork runs.
			_libraryModel.addSubscriptions(_modificationKey, Collections.singletonList(new Subscription(_productId, new Date())));
		}
	}
}
