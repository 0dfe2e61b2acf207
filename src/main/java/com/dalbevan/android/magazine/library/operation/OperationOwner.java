/*
 * registerOperation is called from start on the caller's thread; operationComplete is called from
 * the executor thread, even after a failure.
 */
package com.dalbevan.android.magazine.library.operation;

/**
 * Tracks the operations it owns from their start to their completion.
 */
public interface OperationOwner
{
	void registerOperation(Operation<?> operation);

	void operationComplete(Operation<?> operation);
}
