package cn.garterel.activity;

/**
 * A piece of work the call screen leaves to the phone service (PhoneService.offerBackgroundTask),
 * e.g. fetching the account balance once a call has ended.
 */
public class PendingTask
{
    public enum PendingTaskType
    {
        GET_ACCOUNT_BALANCE
    }

    private final PendingTaskType mType;

    public PendingTask(PendingTaskType type)
    {
        mType = type;
    }

    public PendingTaskType getType()
    {
        return mType;
    }
}
