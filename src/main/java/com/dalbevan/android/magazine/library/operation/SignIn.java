/*
 * Background operation that passes the stored user name and password to the authentication
 * provider. Any exception is logged by Operation, and the owner is still told of completion.
 */
package com.dalbevan.android.magazine.library.operation;

import com.dalbevan.android.magazine.auth.AuthenticationProvider;

public class SignIn extends Operation<Void>
{
	private final AuthenticationProvider _authenticationProvider;
	private final String _username;
	private final String _password;

	SignIn(OperationOwner owner, AuthenticationProvider authenticationProvider, String username, String password)
	{
		super(owner, true);
		_authenticationProvider = authenticationProvider;
		_username = username;
		_password = password;
	}

	@Override
	protected void doWork()
	{
		_authenticationProvider.signIn(_username, _password);
	}
}
