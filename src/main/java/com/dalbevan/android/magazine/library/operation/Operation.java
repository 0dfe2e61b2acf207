/*
 * Base for one-shot background jobs that an OperationOwner tracks. start registers the job with
 * its owner on the calling thread and then runs doWork on the given executor. When doWork ends, by
 * return or by exception, the owner is told first and the removed signal fires after. Cancellation
 * is cooperative: cancel only sets a flag that doWork has to poll. The modification key is written
 * by the owner and read on the worker thread, hence volatile.
 */
package com.dalbevan.android.magazine.library.operation;

import com.dalbevan.android.magazine.debug.log.DpsLog;
import com.dalbevan.android.magazine.debug.log.DpsLogCategory;
import com.dalbevan.android.magazine.signal.Signal;
import com.dalbevan.android.magazine.signal.SignalFactory;
import com.dalbevan.android.magazine.utils.ModificationKey;
import com.dalbevan.android.magazine.utils.concurrent.BackgroundExecutor;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work that runs once in the background for its owner. A state-changing operation is handed the
 * owner's modification key when it registers.
 */
public abstract class Operation<T>
{
	public static class DoubleStartException extends Exception
	{
		public DoubleStartException()
		{
			super("The operation has already been started");
		}
	}

	/**
	 * Random for each instance, so two operations of the same kind still have different ids.
	 */
	private final String _id = UUID.randomUUID().toString();
	private final OperationOwner _owner;
	private final boolean _stateChanging;
	private final AtomicBoolean _started = new AtomicBoolean(false);
	private final SignalFactory.SignalImpl<Operation<T>> _removedSignal = new SignalFactory.SignalImpl<Operation<T>>();
	/**
	 * Volatile, so a cancel from any thread is seen by the worker's next isCancelled check.
	 */
	private volatile boolean _cancelled = false;
	protected volatile ModificationKey _modificationKey = null;

	protected Operation(OperationOwner owner, boolean stateChanging)
	{
		_owner = owner;
		_stateChanging = stateChanging;
	}

	public String getId()
	{
		return _id;
	}

	public boolean isStateChanging()
	{
		return _stateChanging;
	}

	/**
	 * Expected during registerOperation; start registers before it submits the work, so the key is
	 * in place before doWork reads it.
	 */
	public void provideKey(ModificationKey modificationKey)
	{
		_modificationKey = modificationKey;
	}

	/**
	 * The work stops at its next step.
	 */
	public void cancel()
	{
		_cancelled = true;
	}

	public boolean isCancelled()
	{
		return _cancelled;
	}

	/**
	 * Dispatched after the owner has been told that the operation completed.
	 */
	public Signal<Operation<T>> getRemovedSignal()
	{
		return _removedSignal;
	}

	/**
	 * Registers with the owner on the calling thread, then runs the work on the executor.
	 */
	public void start(BackgroundExecutor executor) throws DoubleStartException
	{
		// getAndSet makes the check and the mark one atomic step, so of two concurrent starts only
		// one proceeds and the other throws.
		if (_started.getAndSet(true))
		{
			throw new DoubleStartException();
		}
		// Registers before submitting, so the owner knows the operation, and can give it a key,
		// before any work runs.
		_owner.registerOperation(this);
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					doWork();
				}
				catch (Exception e)
				{
					// Failures are logged and swallowed; callers learn of completion only through
					// the owner and the removed signal.
					DpsLog.e(DpsLogCategory.LIBRARY, e, "%s failed", Operation.this.getClass().getSimpleName());
				}
				finally
				{
					// In finally, so the owner always drops the operation, even when doWork
					// throws.
					_owner.operationComplete(Operation.this);
					_removedSignal.dispatch(Operation.this);
				}
			}
		});
	}

	protected abstract void doWork() throws Exception;
}
