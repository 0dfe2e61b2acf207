/*
 * Background operation that asks the authentication provider to sign out, with the same logging
 * and completion handling as every Operation.
 */
package com.dalbevan.android.magazine.library.operation;

import com.dalbevan.android.magazine.auth.AuthenticationProvider;

public class SignOut extends Operation<Void>
{
	private final AuthenticationProvider _authenticationProvider;

	SignOut(OperationOwner owner, AuthenticationProvider authenticationProvider)
	{
		super(owner, true);
		_authenticationProvider = authenticationProvider;
	}

	@Override
	protected void doWork()
	{
		_authenticationProvider.signOut();
	}
}
