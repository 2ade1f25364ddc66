package ads.preload;

import app.config.ContinuationImpl;
import app.intrinsics.CoroutineSingletons;
import app.result.Result;

/**
 * Resumes requestAdConf and hands back its outcome.
 */
public final class RequestConfigContinuation extends ContinuationImpl {
   public Object result;

   public int label;

   public final AdEventReporter reporter;

   public RequestConfigContinuation(AdEventReporter eventReporter, ContinuationImpl completion) {
      super(completion);
      this.reporter = eventReporter;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      result = value;
      // mark the call as resumed for the state machine
      label |= Integer.MIN_VALUE;
      Object outcome = reporter.requestAdConf(null, this);
      // A suspension marker is passed through unchanged; any other outcome is wrapped in a Result.
      if (outcome == CoroutineSingletons.COROUTINE_SUSPENDED) {
         return outcome;
      }
      return new Result(outcome);
   }
}
