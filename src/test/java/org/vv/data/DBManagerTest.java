/*
 * Checks DBManager queries on the test database: filtering by question type, the two safety-test
 * lists and the fields of one multi-answer exam. It also checks that favourite and wrong marks are
 * added, listed, counted and removed, with each change returning 1.
 */
package org.vv.data;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.vv.carExamA.AppTest;
import org.vv.vo.Exam;

public class DBManagerTest extends AppTest {

	/**
	 * Keeps the order of the query result, so the list assertions also fix the ordering.
	 */
	static List<Integer> ids(List<Exam> exams) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Exam exam : exams) {
			ids.add(exam.getId());
		}
		return ids;
	}

	@Test
	public void queriesFilterByExamTypeQuestionTypeAndImage() {
		DBManager db = DBManager.getInstance(main);
		assertEquals(List.of(1, 2, 3, 4), ids(db.getAllExams()));
		assertEquals(List.of(1, 4), ids(db.getAllExamsByType(0)));
		assertEquals(List.of(2, 3), ids(db.getAllExamsByType(1)));
		assertEquals(List.of(), ids(db.getAllExamsByType(2)));
		assertEquals(List.of(5, 6, 7), ids(db.getAllSafeTest()));
		// getAllSafeTestAll returns exam 8 as well as the three that getAllSafeTest gives.
		assertEquals(List.of(5, 6, 7, 8), ids(db.getAllSafeTestAll()));

		// Index 2 of the safety list is exam 7: type 2, with answer "124" and four options joined
		// by "@@".
		Exam exam = db.getAllSafeTest().get(2);
		assertEquals(2, exam.getType());
		assertEquals("124", exam.getAnswer());
		assertEquals(4, exam.getOptions().split("@@").length);
		assertEquals(4, exam.getExamType());
	}

	@Test
	public void favouriteAndWrongMarksAreStoredAndCleared() {
		DBManager db = DBManager.getInstance(main);
		List<Exam> exams = db.getAllExams();
		assertEquals(1, db.addFavorite(exams.get(2)));
		assertEquals(1, db.addWrong(exams.get(0)));
		assertEquals(1, db.addWrong(exams.get(3)));
		assertEquals(List.of(3), ids(db.getAllExamsByFavorite()));
		assertEquals(1, db.getAllExamsByFavorite().get(0).getFavorite());
		assertEquals(List.of(1, 4), ids(db.getAllExamsByWrong()));
		assertEquals(2, db.wrongCount());

		assertEquals(1, db.removeFavorite(exams.get(2)));
		assertEquals(1, db.removeWrong(exams.get(0)));
		assertEquals(List.of(), ids(db.getAllExamsByFavorite()));
		assertEquals(1, db.wrongCount());
		// An Exam with no fields set marks no row, so addFavorite returns 0.
		assertEquals(0, db.addFavorite(new Exam()));
	}
}
