package statistics;

/**
 * Signals the implicit service termination.
 */
public abstract class ServiceStopException extends RuntimeException
{
}
