/*
 * Tracks one interview's progress over two question lists, practice and interview, which init
 * parses from JSON. Each list sits in a QuestionQueue whose answered, current, next and last
 * references move as questions are started, answered and completed. A ListIterator feeds questions
 * into whichever queue is current. A typical order is init, setBaseDir, setMode and updateCounts,
 * then startPracticeMode or startInterviewMode, followed by repeated moveNext, onAnswered,
 * prepareNext and finishQuestion. The state string moves to started, recorded or completed from
 * updateCounts, onAnswered and finishQuestion, and toJson and fromJson save and restore answers by
 * list position.
 */
package com.norralor.Record.interview;

import com.norralor.Record.util.AppLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.ListIterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InterviewState {
	public Date startDate;
	public Date endDate;
    public Date reviewDate;
	private String mode;
    public boolean reading = true;

	public int answeredCount = 0;
	public int uploadedCount = 0;
    /**
     * The sum over both lists, in MB, of each question's full-length answer size; init adds to it
     * and nothing here resets it.
     */
    public int estimatedSize = 0;
    /**
     * -1 means no countdown is running; getElapsedSeconds subtracts this from the current
     * question's time.
     */
    public int secondsLeft = -1;
    /**
     * The start of the interview sublist that the iterator walks; peekNext adds it to the
     * iterator's relative index.
     */
    private int interviewOffset = 0;
    public String timeZoneId = "";
    public String zoneName = "";

    private ArrayList<Question> practiceQuestions;
    private ArrayList<Question> interviewQuestions;
    /**
     * currentQueue points at one of the other two, and isPractice compares them by reference.
     */
    private QuestionQueue practiceQueue, interviewQueue, currentQueue;
	
	private ListIterator<Question> iterator;
	/**
	 * The initial state value; setState can replace it with any string.
	 */
	private String state = "com.norralor.Record.interview_state_sent";

    /**
     * Entries that fail to parse are logged and skipped; the rest keep their JSON array position
     * as their order.
     */
    private ArrayList<Question> parseQuestions(JSONArray arr, String interviewId, String userId) {
        ArrayList<Question> res = new ArrayList<Question>();
        Question question;

        for (int i = 0; i < arr.length(); i++) {
            try {
                // Parses the entry's "question" object. For example, a time of 120 s adds
                // ceil(72,000,000 / 8,388,608) = ceil(8.58) = 9 to estimatedSize.
                question = new Question(arr.getJSONObject(i).getJSONObject("question"));
                // Size in MB of a full-length answer at 600 kbit/s
                estimatedSize += Math.ceil((question.time * 10 * 60 * 1000) / (8.0 * 1024 * 1024));
                // order is the position in the JSON array, so skipped entries leave gaps; saved
                // answers are written and read by list position instead.
                question.assignOrder(i, interviewId, userId);
                res.add(question);
            } catch (JSONException e) {
                AppLogger.log("debug", "Question JSON is invalid - " + e.getMessage(), e);
            }
        }

        return res;
    }

    /**
     * fileName must already be set by assignOrder; for example, dir "/x" and "a_s_q1.mp4" give
     * "/x/a_s_q1.mp4" with a Unix separator.
     */
    private void setPaths(String path, ArrayList<Question> questions) {
        for (Question q : questions) {
            q.filePath = path + File.separator + q.fileName;
        }
    }

    /**
     * Counts interview questions whose answer has a recording time set.
     */
    private int countRecorded() {
        int count = 0;

        for (Question q : interviewQuestions) {
            if (q.answer.recordedAt != null) count++;
        }

        return count;
    }

    /**
     * When current is null, indexOf gives -1, so the first question is returned; this is how a
     * queue with no last question starts from the top.
     */
    public Question getNextQuestion(Question current) {
        return currentQueue.questions.get(currentQueue.questions.indexOf(current) + 1);
    }

    /**
     * Only interview answers are written, in list order, as {"questions": [...]}; with no
     * interview list the array is empty.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject interviewJson;
        JSONArray questions = new JSONArray();
        interviewJson = new JSONObject();

        if (interviewQuestions != null) {
            for (Question question : interviewQuestions) {
                // Each answer gets timeZoneId and zoneName before use, here as well as in fromJson
                // and updateMediaInfo.
                question.answer.setTimeZoneId(timeZoneId);
                question.answer.setZoneName(zoneName);
                questions.put(question.answer.toJson());
            }
        }

        interviewJson.put("questions", questions);
        AppLogger.logVerbose("json", "generated json = " + interviewJson.toString(4));

        return interviewJson;
    }

    /**
     * seconds is the time left on the countdown; in interview mode the state becomes recorded once
     * the iterator has no more questions.
     */
    public void onAnswered(int seconds) {
        currentQueue.answer(seconds);

        if (!isPractice()) {
            if(!iterator.hasNext()) {
                state = "com.norralor.Record.interview_state_recorded";
            }
        }
    }

    /**
     * Example with 5 questions, mode not awaited, apiCount 2, uploadedCount 1 and 3 local
     * recordings: answeredCount becomes 3, and the state becomes started unless it was closed.
     * setMode and init must have run first, since mode and interviewQuestions are read here.
     */
    public void updateCounts(int apiCount, int uploadedCount) {
        AppLogger.log("debug", "api_r=" + apiCount + "_u=" + uploadedCount);
        
        this.uploadedCount = uploadedCount;
		answeredCount = Math.max(apiCount, uploadedCount);

		// Awaited mode, matched in any case, discards local answers and skips the local count.
		if (mode.equalsIgnoreCase("awaited")) {
			for (Question question : interviewQuestions) {
				question.answer.reset();
			}
		} else {
			answeredCount = Math.max(answeredCount, countRecorded());
		}
		
		// Uploads are checked before answers, so a fully uploaded interview is completed even if
		// answeredCount is lower; when no branch matches, the state is left unchanged.
		if (this.uploadedCount == interviewQuestions.size()) {
			state = "com.norralor.Record.interview_state_completed";
		} else if (answeredCount == interviewQuestions.size()) {
			state = "com.norralor.Record.interview_state_recorded";
		} else if (answeredCount > 0 && !"com.norralor.Record.interview_state_closed".equals(state)) {
			state = "com.norralor.Record.interview_state_started";
		}

        // Points answered and last at the questions matching the counts, so hasMore is true while
        // answers are ahead of uploads.
        interviewQueue.syncAnswered();
        interviewQueue.syncLast();

        AppLogger.log("debug", "int_state=" + state + "_r=" + answeredCount + "_u=" + this.uploadedCount);
	}

    /**
     * Must follow init, since both lists are walked.
     */
    public void setBaseDir(String dir) {
        setPaths(dir, interviewQuestions);
        setPaths(dir, practiceQuestions);
    }

	/**
	 * Updates practice questions by position; answers must hold at least as many entries, or
	 * getJSONObject throws JSONException.
	 */
	public void loadAnswers(JSONArray answers) throws JSONException {
		for (int i = 0; i < practiceQuestions.size(); i++) {
			Question q = practiceQuestions.get(i);
            q.updateFrom(answers.getJSONObject(i));
		}
	}

    /**
     * Practice is parsed first, and both lists add to the same estimatedSize.
     */
    public void init(JSONArray practiceQuestions, JSONArray interviewQuestions, String interviewId, String userId) {
        this.practiceQuestions = parseQuestions(practiceQuestions, interviewId, userId);
        practiceQueue = new QuestionQueue(this.practiceQuestions);
        this.interviewQuestions = parseQuestions(interviewQuestions, interviewId, userId);
        interviewQueue = new QuestionQueue(this.interviewQuestions);
    }

    /**
     * Interview answers are restored by list position, so the array must hold an entry for each
     * question, in the same order toJson wrote them.
     */
    public void fromJson(JSONObject json) throws JSONException {
        AppLogger.logVerbose("json", "loaded json = " + json.toString(4));
        JSONArray answers = json.getJSONArray("questions");

        for (Question question : interviewQuestions) {
            question.answer.setTimeZoneId(timeZoneId);
            question.answer.setZoneName(zoneName);
            question.answer.loadFromJson(answers.getJSONObject(interviewQuestions.indexOf(question)));
        }
    }

    public Question getQuestion(int index) {
        return currentQueue.questions.get(index);
    }

    public void updateMediaInfo() throws JSONException {
        for (Question question : interviewQuestions) {
            question.answer.setTimeZoneId(timeZoneId);
            question.answer.setZoneName(zoneName);
            question.attachments = question.answer.toEntries();
        }
    }

	public void setState(String val) {
		state = val;
	}

	/**
	 * Switching to practice clears the practice queue and restarts its iterator.
	 */
	public void startPracticeMode() {
        AppLogger.log("debug", "set_practice_mode");
        currentQueue = practiceQueue;
        resetIterator();
	}

	public void setMode(String val) {
		mode = val;
	}

	public void resetIterator() {
        // Always uses the practice list, so practice restarts from its first question each time;
        // the whole list is iterated, so there is no offset.
        iterator = practiceQuestions.listIterator();
        interviewOffset = 0;
        // Clears answered, last, current and next, so isAtEnd is true until a practice question is
        // answered.
        practiceQueue.reset(true);
	}

	/**
	 * Resumes after the current question, or after the last answered one when none is current;
	 * with neither set, indexOf(null) gives -1 and the offset is 0. Example: answered at index 2
	 * and no current gives offset 3, so the iterator yields questions 3 onward. Unlike practice,
	 * the queue's references are kept.
	 */
	public void startInterviewMode() {
        AppLogger.log("debug", "set_interview_mode");
        currentQueue = interviewQueue;
        Question anchor = interviewQueue.current;
        if (anchor == null) anchor = interviewQueue.answered;
        interviewOffset = interviewQueue.questions.indexOf(anchor) + 1;
        iterator = interviewQuestions.subList(interviewOffset, interviewQuestions.size()).listIterator();
        secondsLeft = -1;
	}

    /**
     * A question that is already current is kept and counts as a successful move; otherwise the
     * iterator supplies one, and false means the list is exhausted.
     */
    public boolean moveNext() {
        boolean isMovePossible = true;
        if (currentQueue.current != null) {
        } else if (iterator.hasNext()) {
            currentQueue.current = iterator.next();
        } else {
            isMovePossible = false;
        }
        return isMovePossible;
    }

    /**
     * A next question must be pending, as set by prepareNext; it is marked and becomes last. In
     * interview mode, a recorded state becomes completed once answered and last match.
     */
    public void finishQuestion() {
        currentQueue.complete();

        if (!isPractice()) {
            if ("com.norralor.Record.interview_state_recorded".equals(state)) {
                if (interviewQueue.isAtEnd()) {
                    state = "com.norralor.Record.interview_state_completed";
                }
            }
        }
    }

    /**
     * More remains while the last answered question is not yet the last completed one.
     */
    public boolean hasMore() {
        return !currentQueue.isAtEnd();
    }

    /**
     * Sets next to the question after last when none is pending and an answer is outstanding;
     * returns true when one was set.
     */
    public boolean prepareNext() {
        return currentQueue.prepareNextItem();
    }

    public boolean hasCurrent() {
        return currentQueue.current != null;
    }

    /**
     * Drops the pending question without marking it completed.
     */
    public void clearPending() {
        currentQueue.next = null;
    }

    public Question peekNext() {
        // iterator.nextIndex counts within the sublist, so adding the offset maps it back to the
        // full list; for example, offset 3 and nextIndex 1 give question 4.
        return iterator.hasNext() ? currentQueue.questions.get(interviewOffset + iterator.nextIndex()) : null;
    }

    public Question getCurrent() {
        return currentQueue.current;
    }
	
	public Question getNext() {
		return currentQueue.next;
	}

    public ArrayList<Question> getQuestions() {
        return currentQueue.questions;
    }

	public Question getLast() {
		return currentQueue.last;
	}
	
	public String getState() {
		return state;
	}
	
	public boolean isPractice() {
		return currentQueue == practiceQueue;
	}

    public QuestionQueue getQueue() {
        return currentQueue;
    }

    public int getQueueSize() {
        return currentQueue.questions.size();
    }

	public int getTotalQuestions() {
		return interviewQuestions.size();
	}

    /**
     * Totals answer and reading time in seconds over the interview questions and shows it as
     * minutes or minutes:seconds. For example, 125 gives "2:5" and 120 gives "2"; seconds are not
     * zero-padded.
     */
    public String getDurationText() {
        int interviewTime = 0;

        for (Question question : interviewQuestions) {
            interviewTime += question.time + question.readTime;
        }

        int minutes = interviewTime / 60;
        int seconds = interviewTime % 60;

        return seconds > 0 ? minutes + ":" + seconds : String.valueOf(minutes);
    }

    public int getElapsedSeconds() {
        // Time used on the current question is its full time minus secondsLeft; with no current
        // question, 100 is returned.
        return hasCurrent() ? currentQueue.current.time - this.secondsLeft : 100;
    }

    /**
     * Inner class that reads and writes the session's answeredCount, uploadedCount and
     * secondsLeft. answered is the last answered question and last is the last completed one.
     * When both are equal, including both null, nothing is pending.
     */
    private class QuestionQueue {
        private ArrayList<Question> questions;
        public Question answered, current, next, last;

        public QuestionQueue(ArrayList<Question> questions) {
            this.questions = questions;
        }

        /**
         * Leaves answered unchanged when answeredCount is 0.
         */
        public void syncAnswered() {
            if (answeredCount > 0) answered = questions.get(answeredCount - 1);
        }

        public void answer(int seconds) {
            // Requires current to be set. Example: a time of 120 with 45 seconds left stores 75
            // recorded seconds.
            current.recordedSeconds = current.time - seconds;
            current.answer.markEvent(1);
            answered = current;
            current = null;
        }

        /**
         * With clear set to false, answered and last survive; resetIterator passes true.
         */
        public void reset(boolean clear) {
            current = next = null;
            secondsLeft = -1;
            if (clear) last = answered = null;
        }

        public void syncLast() {
            // Leaves last unchanged when uploadedCount is 0.
            if (uploadedCount > 0) last = questions.get(uploadedCount - 1);
        }

        public void complete() {
            // Requires next to be set, as prepareNextItem does.
            next.answer.markEvent(2);
            last = next;
            next = null;
        }

        /**
         * Returns false when a question is already pending or nothing is outstanding.
         */
        public boolean prepareNextItem() {
            if (next == null) {
                if (!isAtEnd()) {
                    next = getNextQuestion(last);
                    return next != null;
                }
            }
            return false;
        }

        public boolean isAtEnd() {
            // Compared by reference.
            return answered == last;
        }
    }
}
