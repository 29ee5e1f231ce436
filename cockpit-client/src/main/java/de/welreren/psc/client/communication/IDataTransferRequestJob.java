package de.welreren.psc.client.communication;

/**
 * A transfer of files by their transfer IDs.
 */
public interface IDataTransferRequestJob extends IRequestJob {

	enum TransferState {
		TRANSFER_PENDING, TRANSFER_COMPLETED_SUCCESSFULLY, TRANSFER_FAILED
	}

	TransferState getTransferResult();

	/**
	 * @return what made the transfer fail, or <code>null</code>
	 */
	Throwable getErrorCause();
}
